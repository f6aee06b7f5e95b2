/*
 * Turns the JSON output of agent tool calls into chat UI state. handleMobileCommandResult reads
 * the "action" field and passes the output to one of the handlers here, or acts on it inline. Each
 * result takes one of four paths. It can raise pendingDeviceSelection, usually with a payload in
 * pendingDeviceSelectionOutput, and call suppressAssistantText. It can enqueue a standalone
 * assistant message whose pickerJson holds the JSON. It can post a NavigationEvent, or it can
 * start a device connection on mainHandler. Every handler catches its own exceptions and only logs
 * them, and most return without touching state when a required field is empty.
 */
package com.bririrex.app.ui.agent.viewmodel

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles an auto-connect result, either directly or from the "auto_connect_device" action; the
 * output must be a JSON object carrying dev_uuid.
 */
fun AgentChatViewModel.handleAutoConnectDeviceResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        // Missing keys fall back to empty strings or false, so only dev_uuid decides whether the
        // result is usable.
        val devUuid = json.optString("dev_uuid", "")
        val bssid = json.optString("bssid", "")
        val statusType = json.optString("status_type", "")
        val name = json.optString("name", "")
        val skipConnect = json.optBoolean("skip_connect", false)
        VLog.i(vmTag, "handleAutoConnectDeviceResult: uuid=$devUuid name=$name statusType=$statusType skipConnect=$skipConnect")

        // The early return happens before pendingDeviceSelection is set, so an empty dev_uuid
        // leaves the chat state unchanged.
        if (devUuid.isEmpty()) {
            VLog.w(vmTag, "handleAutoConnectDeviceResult: empty dev_uuid, skip")
            return
        }

        // Both remaining paths (skip and connect) first raise the pending flag and suppress the
        // assistant text, without setting pendingDeviceSelectionOutput.
        pendingDeviceSelection = true
        suppressAssistantText(sessionId)

        // When skip_connect is true, no device lookup or connection happens; a follow-up chat
        // message is sent instead.
        if (skipConnect) {
            VLog.i(vmTag, "handleAutoConnectDeviceResult: skip_connect=true, no connection needed for $name")
            val ctx = AppLib.getInstance().appContext
            // The selected name is formatted into the string resource; an absent name yields the
            // message with an empty name.
            val silentMsg = ctx.getString(R.string.agent_msg_selected_continue, name)
            sendMessage(silentMsg, isSilent = false)
            return
        }

        val devMgr = AppLib.getInstance().devMgr
        // An empty bssid is passed as null, so the lookup uses the uuid with no bssid.
        val dev = devMgr.getDevByUuidAndBssid(devUuid, if (bssid.isNotEmpty()) bssid else null)

        // The device lookup runs on the calling thread, but connectSelectedDevice is deferred to
        // whatever thread mainHandler posts to.
        mainHandler.post {
            connectSelectedDevice(dev, name, statusType)
        }
    } catch (e: Exception) {
        VLog.e(vmTag, "handleAutoConnectDeviceResult: handle failed", e)
    }
}

/**
 * Returns the output re-serialized with "prompt" and "subtitle" set when the current turn used the
 * modify-device-config skill. If parsing fails, it returns the original string unchanged.
 */
fun AgentChatViewModel.applyIntentCopy(output: String): String {
    try {
        val json = JSONObject(output)
        val cmdName = json.optString("cmd_name", "")

        // Only the presence of "modify-device-config" in currentTurnSkills selects the copy;
        // cmd_name is read just for the log. Example: skills {modify-device-config} gives the
        // device-select title and subtitle, and any other set leaves intent null.
        val intent = if (currentTurnSkills.contains("modify-device-config")) {
            val ctx = AppLib.getInstance().appContext
            Pair(ctx.getString(R.string.agent_device_select_title), ctx.getString(R.string.agent_device_select_subtitle))
        } else null

        if (intent != null) {
            VLog.i(vmTag, "applyIntentCopy: cmd_name=$cmdName skills=$currentTurnSkills -> prompt=${intent.first}")
            json.put("prompt", intent.first)
            json.put("subtitle", intent.second)
        }
        // Even when intent is null, the result is json.toString() rather than the original text,
        // so key order or spacing may differ from the input.
        return json.toString()
    } catch (e: Exception) {
        VLog.e(vmTag, "applyIntentCopy: parse failed, keep original output", e)
    }
    return output
}

/**
 * 处理 select_device 工具调用结果。
 * 复用 pendingDeviceSelection 卡片机制。
 */
fun AgentChatViewModel.handleSelectDeviceResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        // A missing or non-array "devices" gives a null array, which counts as 0 and skips the
        // card.
        val devices = json.optJSONArray("devices")
        val count = devices?.length() ?: 0
        VLog.i(vmTag, "handleSelectDeviceResult: devicesCount=$count")

        if (count == 0) {
            VLog.w(vmTag, "handleSelectDeviceResult: skip — empty devices")
            return
        }

        // The output has already parsed once at this point, so applyIntentCopy normally returns a
        // JSON string with the skill-specific copy applied.
        val intentOutput = applyIntentCopy(output)
        pendingDeviceSelection = true
        pendingDeviceSelectionOutput = intentOutput
        suppressAssistantText(sessionId)
    } catch (e: Exception) {
        VLog.e(vmTag, "handleSelectDeviceResult: parse output failed", e)
    }
}

/**
 * Dispatches a mobile_command output by its "action" string. Unknown actions are only logged, and
 * a malformed payload is caught below.
 */
fun AgentChatViewModel.handleMobileCommandResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        val action = json.optString("action", "")
        VLog.i(vmTag, "handleMobileCommandResult: action=$action sessionId=$sessionId")

        when (action) {
            "authorize_device" -> {
                // has() guards the getString call, so an absent dev_uuid or bssid becomes ""
                // instead of throwing.
                val devUuid = if (json.has("dev_uuid")) json.getString("dev_uuid") else ""
                val bssid = if (json.has("bssid")) json.getString("bssid") else ""
                val deviceName = json.optString("device_name", "")
                val reason = json.optString("reason", "")
                VLog.i(vmTag, "Triggering authorize_device card, devUuid=$devUuid deviceName=$deviceName reason=$reason")
                showAuthorizeDeviceCard(devUuid, bssid, deviceName, reason)
            }
            "start_ota_upgrade" -> {
                val targetActivity = json.optString("target_activity", "")
                // Here absence is kept as null rather than "", and the null is what the
                // NavigationEvent carries as deviceUuid.
                val deviceUuid = if (json.has("device_uuid")) json.getString("device_uuid") else null
                val bssid = if (json.has("bssid")) json.getString("bssid") else null
                val updateMode = json.optString("update_mode", "CAMERA")
                val targetVersion = json.optString("target_version", "")

                // Any other target_activity, including an empty one, makes this action a no-op.
                if (targetActivity == "UpdateActivity") {
                    // OTA feedback is only registered when a non-blank device uuid is present;
                    // navigation still happens without one.
                    if (deviceUuid != null && deviceUuid.isNotEmpty()) {
                        setPendingOtaFeedback(deviceUuid, bssid, targetVersion)
                    }
                    VLog.i(vmTag, "Triggering navigation to UpdateActivity, deviceUuid=$deviceUuid, updateMode=$updateMode")
                    _navigationEvent.postValue(AgentChatViewModel.NavigationEvent(
                        targetActivity = targetActivity,
                        deviceUuid = deviceUuid,
                        extras = mapOf(
                            "update_mode" to updateMode,
                            "bssid" to (bssid ?: ""),
                            "target_version" to targetVersion
                        )
                    ))
                }
            }
            "auto_connect_device" -> {
                handleAutoConnectDeviceResult(output, sessionId)
            }
            "play_realtime_video" -> {
                val route = json.optString("route_type", "")
                val isRemote = route == "remote"
                // A second parse gives a separate object for the card, so the added title,
                // subtitle and button_label do not change json.
                val copiedJson = JSONObject(output)
                val ctx = AppLib.getInstance().appContext
                // Only route_type exactly "remote" selects the remote copy; empty or any other
                // value gets the local copy.
                copiedJson.put("title", if (isRemote) ctx.getString(R.string.agent_preview_remote_title) else ctx.getString(R.string.agent_preview_local_title))
                copiedJson.put("subtitle", if (isRemote) ctx.getString(R.string.agent_preview_remote_subtitle) else ctx.getString(R.string.agent_preview_local_subtitle))
                copiedJson.put("button_label", ctx.getString(R.string.agent_preview_action))
                val cardOutput = copiedJson.toString()

                VLog.i(vmTag, "play_realtime_video: show go-preview card, route=$route")
                // Unlike the other pending-flag paths, this one also enqueues its own card
                // directly instead of leaving a payload in pendingDeviceSelectionOutput.
                pendingDeviceSelection = true
                suppressAssistantText(sessionId)
                val assistantMsg = UiChatMessage(
                    UUID.randomUUID().toString(),
                    "assistant",
                    "",
                    null,
                    null,
                    false,
                    System.currentTimeMillis(),
                    pickerJson = cardOutput
                )
                enqueueOrAddCard(assistantMsg, sessionId)
                // Runs after the card is handed to enqueueOrAddCard and receives the same card
                // JSON.
                autoNavigateGoPreviewOnCardShown(cardOutput)
            }
            "open_app_settings" -> {
                val target = json.optString("target_activity", "")
                VLog.i(vmTag, "open_app_settings: target=$target")
                // An empty target_activity posts nothing.
                if (target.isNotEmpty()) {
                    _navigationEvent.postValue(AgentChatViewModel.NavigationEvent(
                        targetActivity = target,
                        deviceUuid = null
                    ))
                }
            }
            "select_device" -> {
                handleSelectDeviceResult(output, sessionId)
            }
            "bind_device" -> {
                handleBindDeviceResult(output, sessionId)
            }
            "show_image" -> {
                handleShowImageResult(output, sessionId)
            }
            "show_image_gallery" -> {
                handleShowImageGalleryResult(output, sessionId)
            }
            "open_geofence_settings" -> {
                handleOpenGeofenceResult(output, sessionId)
            }
            "delete_confirm" -> {
                handleConfirmDeleteResult(output, sessionId)
            }
            "confirm_format" -> {
                // confirm_format and confirm_ota pass suppressLlmText = true, so they become
                // pending confirmation cards that replace the assistant text.
                handleConfirmFormatResult(output, sessionId, suppressLlmText = true)
            }
            "confirm_ota" -> {
                handleConfirmOtaResult(output, sessionId, suppressLlmText = true)
            }
            "confirm_setting" -> {
                // confirm_setting uses the same handler as confirm_format with the default false,
                // so its card is enqueued alongside the assistant's text.
                handleConfirmFormatResult(output, sessionId)
            }
            "file_list" -> {
                handleFileListResult(output, sessionId)
            }
            "pick_option" -> {
                handlePickOptionResult(output, sessionId)
            }
            else -> {
                VLog.d(vmTag, "mobile_command action=$action, no special handling")
            }
        }
    } catch (e: JSONException) {
        // This catch comes before the general Exception catch, so JSON errors raised in this
        // function's own body are logged as a warning with the raw output. The nested handlers
        // catch their own errors.
        VLog.w(vmTag, "handleMobileCommandResult:  Invalid data format === $output")
    } catch (e: Exception) {
        VLog.e(vmTag, "handleMobileCommandResult: parse output failed", e)
    }
}

/**
 * 处理 bind_device 工具调用结果。
 * 传递原始 output，作为待选择设备卡片的数据。
 */
fun AgentChatViewModel.handleBindDeviceResult(output: String, sessionId: String) {
    try {
        VLog.i(vmTag, "handleBindDeviceResult: sessionId=$sessionId")
        // The output is stored raw, without parsing or validation, so any string, even an empty
        // one, becomes the pending card payload.
        pendingDeviceSelection = true
        pendingDeviceSelectionOutput = output
        suppressAssistantText(sessionId)
    } catch (e: Exception) {
        VLog.e(vmTag, "handleBindDeviceResult: parse output failed", e)
    }
}

/**
 * 处理 show_image 工具调用结果。
 * 提取 photo_url，非空时入队渲染图片卡片。
 */
fun AgentChatViewModel.handleShowImageResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        val photoUrl = json.optString("photo_url", "")
        VLog.i(vmTag, "handleShowImageResult: photoUrl=$photoUrl sessionId=$sessionId")

        // A missing photo_url is treated the same as an empty one and no card is added.
        if (photoUrl.isEmpty()) {
            VLog.w(vmTag, "handleShowImageResult: skip — empty photo_url")
            return
        }

        val assistantMsg = UiChatMessage(
            UUID.randomUUID().toString(),
            "assistant",
            "",
            null,
            null,
            false,
            System.currentTimeMillis(),
            pickerJson = output
        )
        enqueueOrAddCard(assistantMsg, sessionId)
    } catch (e: Exception) {
        VLog.e(vmTag, "handleShowImageResult: parse output failed", e)
    }
}

/**
 * 处理 file_list 工具调用结果。
 * files 非空时入队渲染文件列表卡片。
 */
fun AgentChatViewModel.handleFileListResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        // total_count is only logged; whether a card appears depends on the length of the "files"
        // array alone.
        val totalCount = json.optInt("total_count", 0)
        val filesCount = json.optJSONArray("files")?.length() ?: 0
        VLog.i(vmTag, "handleFileListResult: totalCount=$totalCount filesCount=$filesCount")

        if (filesCount == 0) {
            VLog.w(vmTag, "handleFileListResult: skip — empty files")
            return
        }

        val assistantMsg = UiChatMessage(
            UUID.randomUUID().toString(),
            "assistant",
            "",
            null,
            null,
            false,
            System.currentTimeMillis(),
            pickerJson = output
        )
        enqueueOrAddCard(assistantMsg, sessionId)
    } catch (e: Exception) {
        VLog.e(vmTag, "handleFileListResult: parse output failed", e)
    }
}

/**
 * 处理 show_image_gallery 工具调用结果。
 * photos 数组非空时入队渲染图集卡片。
 */
fun AgentChatViewModel.handleShowImageGalleryResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        val photosArray = json.optJSONArray("photos")
        // A missing or non-array "photos" field counts as zero photos and skips the card.
        val photosCount = photosArray?.length() ?: 0
        VLog.i(vmTag, "handleShowImageGalleryResult: photosCount=$photosCount sessionId=$sessionId")

        if (photosCount == 0) {
            VLog.w(vmTag, "handleShowImageGalleryResult: skip — empty photos")
            return
        }

        val assistantMsg = UiChatMessage(
            UUID.randomUUID().toString(),
            "assistant",
            "",
            null,
            null,
            false,
            System.currentTimeMillis(),
            pickerJson = output
        )
        enqueueOrAddCard(assistantMsg, sessionId)
    } catch (e: Exception) {
        VLog.e(vmTag, "handleShowImageGalleryResult: parse output failed", e)
    }
}

/**
 * 处理 open_geofence_settings（mobile_command）的确认逻辑。
 * 构建 confirm_format 形式的引导卡片数据，使用固定引导文案。
 */
fun AgentChatViewModel.handleOpenGeofenceResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        val targetActivity = json.optString("target_activity", "")
        val deviceUuid = json.optString("device_uuid", "")
        val deviceName = json.optString("device_name", "")
        VLog.i(vmTag, "handleOpenGeofenceResult: target=$targetActivity device=$deviceName")

        // The flag and suppression are applied before the synthetic payload is built.
        pendingDeviceSelection = true
        suppressAssistantText(sessionId)

        // 构建合成 JSON，使用固定引导文案。
        val ctx = AppLib.getInstance().appContext
        // Reuses the confirm_format card shape with fixed geofence copy. target_activity and
        // device_uuid are carried over, possibly as empty strings, and device_name is only logged.
        val syntheticJson = JSONObject()
        syntheticJson.put("action", "confirm_format")
        syntheticJson.put("warning", ctx.getString(R.string.agent_geofence_guide_msg))
        syntheticJson.put("confirm_label", ctx.getString(R.string.agent_geofence_action))
        syntheticJson.put("navigate_to", "open_geofence_settings")
        syntheticJson.put("target_activity", targetActivity)
        syntheticJson.put("device_uuid", deviceUuid)

        pendingDeviceSelectionOutput = syntheticJson.toString()
    } catch (e: Exception) {
        VLog.e(vmTag, "handleOpenGeofenceResult: parse output failed", e)
    }
}

/**
 * Shared by confirm_format (suppressLlmText = true) and confirm_setting (default false). An empty
 * or missing "warning" makes it a no-op in both modes.
 */
fun AgentChatViewModel.handleConfirmFormatResult(output: String, sessionId: String, suppressLlmText: Boolean = false) {
    try {
        val json = JSONObject(output)
        val warning = json.optString("warning", "")
        val question = json.optString("question", "")
        VLog.i(vmTag, "handleConfirmFormatResult: warning=$warning question=$question suppressLlmText=$suppressLlmText")

        if (warning.isEmpty()) {
            VLog.w(vmTag, "handleConfirmFormatResult: skip — empty warning")
            return
        }

        // With suppression on, the card waits as the pending payload in place of the LLM text.
        // With it off, the card is enqueued at once and the text is kept.
        if (suppressLlmText) {
            // 抑制 LLM 文字回复，改为弹出确认卡片
            pendingDeviceSelection = true
            pendingDeviceSelectionOutput = output
            suppressAssistantText(sessionId)
        } else {
            // 作为独立卡片入队，不覆盖 LLM 文字回复
            val assistantMsg = UiChatMessage(
                UUID.randomUUID().toString(),
                "assistant",
                "",
                null,
                null,
                false,
                System.currentTimeMillis(),
                pickerJson = output
            )
            enqueueOrAddCard(assistantMsg, sessionId)
        }
    } catch (e: Exception) {
        VLog.e(vmTag, "handleConfirmFormatResult: parse output failed", e)
    }
}

/**
 * Same two-mode logic as handleConfirmFormatResult, keyed only on a non-empty "warning"; the
 * "question" field is not read.
 */
fun AgentChatViewModel.handleConfirmOtaResult(output: String, sessionId: String, suppressLlmText: Boolean = false) {
    try {
        val json = JSONObject(output)
        val warning = json.optString("warning", "")
        VLog.i(vmTag, "handleConfirmOtaResult: warning=$warning suppressLlmText=$suppressLlmText")

        if (warning.isEmpty()) {
            VLog.w(vmTag, "handleConfirmOtaResult: skip - empty warning")
            return
        }

        if (suppressLlmText) {
            // 抑制 LLM 文字回复，改为弹出确认卡片
            pendingDeviceSelection = true
            pendingDeviceSelectionOutput = output
            suppressAssistantText(sessionId)
        } else {
            // 作为独立卡片入队，不覆盖 LLM 文字回复
            val assistantMsg = UiChatMessage(
                UUID.randomUUID().toString(),
                "assistant",
                "",
                null,
                null,
                false,
                System.currentTimeMillis(),
                pickerJson = output
            )
            enqueueOrAddCard(assistantMsg, sessionId)
        }
    } catch (e: Exception) {
        VLog.e(vmTag, "handleConfirmOtaResult: parse output failed", e)
    }
}

fun AgentChatViewModel.handleConfirmDeleteResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        val warning = json.optString("warning", "")
        val question = json.optString("question", "")
        // question and file_count are only logged; the card is enqueued with the unmodified output
        // whenever warning is non-empty, with no suppression.
        val fileCount = json.optInt("file_count", 0)
        VLog.i(vmTag, "handleConfirmDeleteResult: warning=$warning question=$question fileCount=$fileCount")

        if (warning.isEmpty()) {
            VLog.w(vmTag, "handleConfirmDeleteResult: skip - empty warning")
            return
        }

        val assistantMsg = UiChatMessage(
            UUID.randomUUID().toString(),
            "assistant",
            "",
            null,
            null,
            false,
            System.currentTimeMillis(),
            pickerJson = output
        )
        enqueueOrAddCard(assistantMsg, sessionId)
    } catch (e: Exception) {
        VLog.e(vmTag, "handleConfirmDeleteResult: parse output failed", e)
    }
}

/**
 * 处理 pick_option 工具调用结果。
 * 从 JSON 中提取 option_name / options / current，入队渲染选择卡片。
 * 去重：最近一条用户消息之后已有相同 option_name 的选择卡片则跳过。
 */
fun AgentChatViewModel.handlePickOptionResult(output: String, sessionId: String) {
    try {
        val json = JSONObject(output)
        val optionName = json.optString("option_name", "")
        val current = json.optString("current", "")
        val optionsCount = json.optJSONArray("options")?.length() ?: 0
        VLog.i(vmTag, "handlePickOptionResult: optionName=$optionName current=$current optionsCount=$optionsCount")

        // Both a non-empty option_name and at least one entry in "options" are required; "current"
        // is not checked.
        if (optionName.isEmpty() || optionsCount == 0) {
            VLog.w(vmTag, "handlePickOptionResult: skip — empty optionName or options")
            return
        }

        // 去重：从最新消息向前查找，遇到用户消息即停止；只比较最近的一张选择卡片
        val messages = _allMessages.value ?: emptyList()
        var hasPendingPicker = false
        for (msg in messages.asReversed()) {
            if (msg.isUser) break
            if (!msg.isPicker) continue
            // A picker whose pickerJson fails to parse yields "", which never equals the non-empty
            // optionName, so such a card does not block a new one.
            val pickedName = try {
                JSONObject(msg.pickerJson ?: "{}").optString("option_name", "")
            } catch (e: Exception) {
                ""
            }
            hasPendingPicker = pickedName == optionName
            break
        }

        if (hasPendingPicker) {
            VLog.w(vmTag, "handlePickOptionResult: skip duplicate pending picker for optionName=$optionName")
            return
        }

        // The raw output becomes pickerJson, which later pick_option results read back through the
        // duplicate scan above.
        val assistantMsg = UiChatMessage(
            UUID.randomUUID().toString(),
            "assistant",
            "",
            null,
            null,
            false,
            System.currentTimeMillis(),
            pickerJson = output
        )
        enqueueOrAddCard(assistantMsg, sessionId)
    } catch (e: Exception) {
        VLog.e(vmTag, "handlePickOptionResult: parse output failed", e)
    }
}
