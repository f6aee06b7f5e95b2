package com.bririrex.app.ui.feedback.viewmodel

import com.google.gson.reflect.TypeToken
import com.bririrex.app.ui.feedback.DevFaqBean

/**
 * 设备常见问题列表的Gson类型Token
 * 用于反序列化设备常见问题列表（FAQ列表）数据
 * 
 * Gson 需要明确的类型信息才能正确反序列化对象，但 Java 的泛型在运行时会被类型擦除。
 * 使用 TypeToken 的子类可以让 Gson 在运行时获取完整的泛型类型信息。
 */
internal class DevFaqListTypeToken : TypeToken<ArrayList<DevFaqBean>>()
