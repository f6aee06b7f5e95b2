/*
 * Binds the login screen's inflated layout to typed fields: inflate builds the view tree from
 * R.layout.activity_login and hands its root to bind. bind finds each required child by id in a
 * fixed order and builds the holder only after all of them are found. The included title bar is
 * not exposed as a raw view; bind wraps it in its own PartCommonTitleBackBinding, so this binding
 * holds a nested one. Fields are final and set once in the private constructor, so the holder
 * keeps the same views for its lifetime. The first absent id makes bind throw NullPointerException
 * naming that id, and no partial binding is returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * {@link ViewBinding} 实现类
 * 用于 activity_login.xml 布局文件
 * 
 * 这个类负责将 XML 布局中的视图绑定到代码中
 */
public final class ActivityLoginBinding implements ViewBinding {

  /** 根视图（登录页面的主容器） */
  @NonNull
  private final ConstraintLayout rootView;

  /** 清除邮箱按钮 */
  @NonNull
  public final ImageView btnClearEmail;

  /** 清除密码按钮 */
  @NonNull
  public final ImageView btnClearPassword;

  /** 清除手机号按钮 */
  @NonNull
  public final ImageView btnClearPhoneNumber;

  /** 忘记密码按钮 */
  @NonNull
  public final TextView btnForgetPassword;

  /** 登录按钮 */
  @NonNull
  public final TextView btnLogin;

  /** 注册按钮 */
  @NonNull
  public final TextView btnLoginRegister;

  /** 微信登录按钮 */
  @NonNull
  public final ImageView btnLoginWechat;

  /** 微博登录按钮 */
  @NonNull
  public final ImageView btnLoginWeibo;

  /** 密码可见性切换按钮 */
  @NonNull
  public final ImageView btnPasswordVisible;

  /** 隐私协议复选框 */
  @NonNull
  public final CheckBox cbPrivacyPolicyLogin;

  /** 隐私协议容器 */
  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  /** 分隔线 */
  @NonNull
  public final View dividerLine;

  /** 邮箱输入框 */
  @NonNull
  public final EditText etLoginEmail;

  /** 密码输入框 */
  @NonNull
  public final EditText etLoginPassword;

  /** 手机号输入框 */
  @NonNull
  public final EditText etLoginPhoneNumber;

  /** 验证码输入框 */
  @NonNull
  public final EditText etPhoneCode;

  /** 包含的标题返回组件 */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  /** Logo 图片 */
  @NonNull
  public final ImageView ivLogo;

  /** 输入框容器 */
  @NonNull
  public final LinearLayout llInputContainer;

  /** 密码输入框下方的分隔线 */
  @NonNull
  public final View passwordLine;

  /** 手机号输入框下方的分隔线 */
  @NonNull
  public final View phoneNumberLine;

  /** 注册提示布局 */
  @NonNull
  public final LinearLayout registerLayout;

  /** 邮箱输入框容器 */
  @NonNull
  public final RelativeLayout rlLoginEmail;

  /** 手机号输入框容器 */
  @NonNull
  public final RelativeLayout rlLoginNumber;

  /** 邮箱登录文本 */
  @NonNull
  public final RoundTextView tvEmailLogin;

  /** 错误提示文本 */
  @NonNull
  public final TextView tvInputError;

  /** 未登录提示文本 */
  @NonNull
  public final TextView tvNotLoggedInYet;

  /** 隐私协议文本 */
  @NonNull
  public final TextView tvPrivacyPolicyLogin;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClearEmail, @NonNull ImageView btnClearPassword,
      @NonNull ImageView btnClearPhoneNumber, @NonNull TextView btnForgetPassword,
      @NonNull TextView btnLogin, @NonNull TextView btnLoginRegister,
      @NonNull ImageView btnLoginWechat, @NonNull ImageView btnLoginWeibo,
      @NonNull ImageView btnPasswordVisible, @NonNull CheckBox cbPrivacyPolicyLogin,
      @NonNull ConstraintLayout clPrivacyPolicy, @NonNull View dividerLine,
      @NonNull EditText etLoginEmail, @NonNull EditText etLoginPassword,
      @NonNull EditText etLoginPhoneNumber, @NonNull EditText etPhoneCode,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llInputContainer, @NonNull View passwordLine,
      @NonNull View phoneNumberLine, @NonNull LinearLayout registerLayout,
      @NonNull RelativeLayout rlLoginEmail, @NonNull RelativeLayout rlLoginNumber,
      @NonNull RoundTextView tvEmailLogin, @NonNull TextView tvInputError,
      @NonNull TextView tvNotLoggedInYet, @NonNull TextView tvPrivacyPolicyLogin) {
    // rootView stays private and is exposed only through getRoot; the view fields are final and
    // are not reassigned after this constructor.
    this.rootView = rootView;
    this.btnClearEmail = btnClearEmail;
    this.btnClearPassword = btnClearPassword;
    this.btnClearPhoneNumber = btnClearPhoneNumber;
    this.btnForgetPassword = btnForgetPassword;
    this.btnLogin = btnLogin;
    this.btnLoginRegister = btnLoginRegister;
    this.btnLoginWechat = btnLoginWechat;
    this.btnLoginWeibo = btnLoginWeibo;
    this.btnPasswordVisible = btnPasswordVisible;
    this.cbPrivacyPolicyLogin = cbPrivacyPolicyLogin;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.dividerLine = dividerLine;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhoneNumber = etLoginPhoneNumber;
    this.etPhoneCode = etPhoneCode;
    this.includeTitleBack = includeTitleBack;
    this.ivLogo = ivLogo;
    this.llInputContainer = llInputContainer;
    this.passwordLine = passwordLine;
    this.phoneNumberLine = phoneNumberLine;
    this.registerLayout = registerLayout;
    this.rlLoginEmail = rlLoginEmail;
    this.rlLoginNumber = rlLoginNumber;
    this.tvEmailLogin = tvEmailLogin;
    this.tvInputError = tvInputError;
    this.tvNotLoggedInYet = tvNotLoggedInYet;
    this.tvPrivacyPolicyLogin = tvPrivacyPolicyLogin;
  }

  /**
   * Covariant override narrowing ViewBinding.getRoot to ConstraintLayout, matching the cast made
   * in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 静态方法：从 LayoutInflater 创建 ViewBinding 实例
   * 不带父容器的版本
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false: the root is left detached and
    // its layout_ attributes get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * 静态方法：从 LayoutInflater 创建 ViewBinding 实例
   * 带父容器的版本
   * 
   * @param inflater LayoutInflater 用于创建视图
   * @param parent 父容器（可能为 null）
   * @param attachToParent 是否将新视图添加到父容器
   * @return 创建好的 ViewBinding 实例
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself, which bind needs;
    // parent is still passed so the root's layout_ attributes produce LayoutParams suited to it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Manual attachment; with attachToParent true the parent must not be null, because addView is
    // called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 静态方法：将已存在的视图绑定到 ViewBinding 实例
   * 核心方法：将 XML 布局中的视图对象赋值给类的字段
   * 
   * @param rootView XML 布局文件的根视图
   * @return 绑定好的 ViewBinding 实例
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // 通过视图 ID 查找对应的控件，然后强制类型转换并赋值

    int id;
    // Labeled block used as a single exit: a null lookup breaks out with id holding the failed id,
    // the return at the end is skipped, and the code after the block reports that id. The label
    // and the later local String share a name legally, since labels have their own namespace.
    missingId:
    {
      // 查找清除邮箱按钮
      id = R.id.btn_clear_email;
      // Each lookup searches rootView's descendants and yields null if none has the id; the value
      // is cast to the declared type, so a view with the right id but another class throws
      // ClassCastException rather than breaking out.
      ImageView btnClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnClearEmail == null) {
        break missingId;
      }

      // 查找清除密码按钮
      id = R.id.btn_clear_password;
      ImageView btnClearPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPassword == null) {
        break missingId;
      }

      // 查找清除手机号按钮
      id = R.id.btn_clear_phone_number;
      ImageView btnClearPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPhoneNumber == null) {
        break missingId;
      }

      // 查找忘记密码按钮
      id = R.id.btn_forget_password;
      TextView btnForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetPassword == null) {
        break missingId;
      }

      // 查找登录按钮
      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // 查找注册按钮
      id = R.id.btn_login_register;
      TextView btnLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginRegister == null) {
        break missingId;
      }

      // 查找微信登录按钮
      id = R.id.btn_login_wechat;
      ImageView btnLoginWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWechat == null) {
        break missingId;
      }

      // 查找微博登录按钮
      id = R.id.btn_login_weibo;
      ImageView btnLoginWeibo = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWeibo == null) {
        break missingId;
      }

      // 查找密码可见性切换按钮
      id = R.id.btn_password_visible;
      ImageView btnPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordVisible == null) {
        break missingId;
      }

      // 查找隐私协议复选框
      id = R.id.cb_privacy_policy_login;
      CheckBox cbPrivacyPolicyLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacyPolicyLogin == null) {
        break missingId;
      }

      // 查找隐私协议容器
      id = R.id.cl_privacy_policy;
      ConstraintLayout clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacyPolicy == null) {
        break missingId;
      }

      // 查找分隔线
      id = R.id.divider_line;
      // Declared as plain View, so any view class under divider_line passes the cast;
      // password_line and phone_number_line are handled the same way.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // 查找邮箱输入框
      id = R.id.et_login_email;
      EditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
        break missingId;
      }

      // 查找密码输入框
      id = R.id.et_login_password;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      // 查找手机号输入框
      id = R.id.et_login_phone_number;
      EditText etLoginPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhoneNumber == null) {
        break missingId;
      }

      // 查找验证码输入框
      id = R.id.et_phone_code;
      EditText etPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneCode == null) {
        break missingId;
      }

      // 查找包含的标题返回组件
      id = R.id.include_title_back;
      // The include is first looked up as a plain View so its presence can be checked with the
      // same break as the other lookups.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The found view is handed to PartCommonTitleBackBinding.bind and only the resulting nested
      // binding is stored; a failure thrown inside that call cannot use the missingId break, since
      // a break cannot leave another method.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      // 查找 Logo 图片
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // 查找输入框容器
      id = R.id.ll_input_container;
      LinearLayout llInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInputContainer == null) {
        break missingId;
      }

      // 查找密码输入框分隔线
      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      // 查找手机号输入框分隔线
      id = R.id.phone_number_line;
      View phoneNumberLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLine == null) {
        break missingId;
      }

      // 查找注册提示布局
      id = R.id.register_layout;
      LinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }

      // 查找邮箱输入框容器
      id = R.id.rl_login_email;
      RelativeLayout rlLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginEmail == null) {
        break missingId;
      }

      // 查找手机号输入框容器
      id = R.id.rl_login_number;
      RelativeLayout rlLoginNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginNumber == null) {
        break missingId;
      }

      // 查找邮箱登录文本
      id = R.id.tv_email_login;
      // The declared type is RoundTextView from net.csdn.roundview, so the view under
      // tv_email_login must be that class or a subclass, otherwise the cast fails.
      RoundTextView tvEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLogin == null) {
        break missingId;
      }

      // 查找错误提示文本
      id = R.id.tv_input_error;
      TextView tvInputError = ViewBindings.findChildViewById(rootView, id);
      if (tvInputError == null) {
        break missingId;
      }

      // 查找未登录提示文本
      id = R.id.tv_not_logged_in_yet;
      TextView tvNotLoggedInYet = ViewBindings.findChildViewById(rootView, id);
      if (tvNotLoggedInYet == null) {
        break missingId;
      }

      // 查找隐私协议文本
      id = R.id.tv_privacy_policy_login;
      // Last lookup; getting past this check means every required child exists, so the constructor
      // call below receives no nulls.
      TextView tvPrivacyPolicyLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyLogin == null) {
        break missingId;
      }

      // 所有视图都成功绑定，创建 ViewBinding 实例
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnClearEmail,
          btnClearPassword, btnClearPhoneNumber, btnForgetPassword, btnLogin,
          btnLoginRegister, btnLoginWechat, btnLoginWeibo, btnPasswordVisible,
          cbPrivacyPolicyLogin, clPrivacyPolicy, dividerLine, etLoginEmail,
          etLoginPassword, etLoginPhoneNumber, etPhoneCode, binding_includeTitleBack,
          ivLogo, llInputContainer, passwordLine, phoneNumberLine, registerLayout,
          rlLoginEmail, rlLoginNumber, tvEmailLogin, tvInputError, tvNotLoggedInYet,
          tvPrivacyPolicyLogin);
    }
    // 如果所有字段都成功初始化，我们应该不会到达这里
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the first twelve lookups succeed and et_login_email is missing, the thirteenth
    // check breaks out with id = R.id.et_login_email. getResourceName turns that id into a name of
    // the form package:id/et_login_email, and the exception message is the fixed text followed by
    // that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
