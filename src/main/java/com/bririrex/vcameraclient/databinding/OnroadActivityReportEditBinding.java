/*
 * Binds the views of the onroad_activity_report_edit layout into one object, so callers reach each
 * widget through a typed final field instead of looking it up by id each time. A caller either
 * calls an inflate overload, which inflates the layout and hands its root to bind, or calls bind
 * directly on a view tree it already inflated. bind looks up every required child by id, and only
 * once all of them are found does it call the private constructor, which stores each reference
 * exactly once. The root is a ScrollView and is returned by getRoot. Fields hold references to the
 * live views, so changes made through them show on screen.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.onroad.widget.StoryVideoExpandView;
import com.bririrex.app.ui.widget.RoundAngleImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still get the root through
 * getRoot. The class is final, and its constructor is private, so bind is the only way to get an
 * instance.
 */
public final class OnroadActivityReportEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is ScrollView because bind casts the
   * root view to that type before construction.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field below holds the child that bind found under the id with the matching
   * snake_case name, for example address from R.id.address. The NonNull marks hold because
   * construction only happens after every lookup returned a non-null view.
   */
  @NonNull
  public final EditText address;

  @NonNull
  public final LinearLayout advandInfoLy;

  @NonNull
  public final TextView bankInfoTitleTv;

  @NonNull
  public final TextView bankInfoTv;

  @NonNull
  public final TextView bankNumTitleTv;

  @NonNull
  public final TextView bankNumTv;

  @NonNull
  public final EditText carNumberEdit;

  @NonNull
  public final TextView carNumberHead;

  @NonNull
  public final LinearLayout carNumberLayout;

  @NonNull
  public final ImageView carTypeBigIcon;

  @NonNull
  public final LinearLayout carTypeBigLayout;

  @NonNull
  public final TextView carTypeBigText;

  @NonNull
  public final ImageView carTypeSmallIcon;

  @NonNull
  public final LinearLayout carTypeSmallLayout;

  @NonNull
  public final TextView carTypeSmallText;

  @NonNull
  public final LinearLayout editAdvandInfoLy;

  @NonNull
  public final TextView editAdvandInfoTxt;

  @NonNull
  public final LinearLayout flag1;

  @NonNull
  public final LinearLayout flag2;

  @NonNull
  public final LinearLayout flag3;

  @NonNull
  public final TextView idCardTitleTv;

  @NonNull
  public final TextView idCardTv;

  /**
   * image1, image2 and image3 are three separate required lookups; a layout with only two of them
   * fails bind rather than leaving the third field empty.
   */
  @NonNull
  public final RoundAngleImageView image1;

  @NonNull
  public final RoundAngleImageView image2;

  @NonNull
  public final RoundAngleImageView image3;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final LinearLayout llBankCard;

  @NonNull
  public final LinearLayout llReportCarNumber;

  @NonNull
  public final LinearLayout llReportOverTimeTip;

  @NonNull
  public final TextView nameTitleTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView noInfoTv;

  @NonNull
  public final EditText reportCarNumberEdit;

  @NonNull
  public final TextView reportCarNumberHead;

  @NonNull
  public final EditText reportContactName;

  @NonNull
  public final EditText reportContactPhone;

  @NonNull
  public final LinearLayout reportIdcardLayout;

  @NonNull
  public final EditText reportIdcardNum;

  @NonNull
  public final TextView reportOverTimeTipTv;

  /**
   * The field's type is the type the caller gets. A layout whose view under this id has another
   * class makes bind fail with a ClassCastException at the typed assignment, not with the
   * missing-view message.
   */
  @NonNull
  public final EmojiconEditText reportReasonEdit;

  @NonNull
  public final TextView reportReasonHindText;

  @NonNull
  public final LinearLayout reportReasonLayout;

  @NonNull
  public final TextView reportReasonText;

  @NonNull
  public final TextView reportSiteHindText;

  @NonNull
  public final ImageView reportSiteImg;

  @NonNull
  public final ImageView reportTrafficHighwayDivide;

  @NonNull
  public final LinearLayout reportTrafficHighwayLy;

  /**
   * Both SwitchButton fields are bound like any other view; this binding sets no checked state or
   * listener on them.
   */
  @NonNull
  public final SwitchButton reportTrafficHighwaySwitch;

  @NonNull
  public final LinearLayout reportTrafficSiteLy;

  @NonNull
  public final SwitchButton shareweiboConfigSwitch;

  @NonNull
  public final StoryVideoExpandView storyVideoExpandView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvBankCardTips;

  @NonNull
  public final LinearLayout ueserAdvandInfoLy;

  @NonNull
  public final LinearLayout userShareweiboConfigLy;

  @NonNull
  public final ImageView userShareweiboDivider;

  @NonNull
  public final CardView videoRoundLayout;

  @NonNull
  public final VVideoView videoView;

  /**
   * Typed as plain View, so any widget class placed under this id satisfies the lookup and no cast
   * can fail for it.
   */
  @NonNull
  public final View viewDividerReportSite;

  /**
   * Arguments are positional and many share a type, since over twenty are TextView or
   * LinearLayout. Swapping two of them in the call from bind would still compile but would bind
   * the wrong widget to a field, so the order here must match the call exactly.
   */
  private OnroadActivityReportEditBinding(@NonNull ScrollView rootView, @NonNull EditText address,
      @NonNull LinearLayout advandInfoLy, @NonNull TextView bankInfoTitleTv,
      @NonNull TextView bankInfoTv, @NonNull TextView bankNumTitleTv, @NonNull TextView bankNumTv,
      @NonNull EditText carNumberEdit, @NonNull TextView carNumberHead,
      @NonNull LinearLayout carNumberLayout, @NonNull ImageView carTypeBigIcon,
      @NonNull LinearLayout carTypeBigLayout, @NonNull TextView carTypeBigText,
      @NonNull ImageView carTypeSmallIcon, @NonNull LinearLayout carTypeSmallLayout,
      @NonNull TextView carTypeSmallText, @NonNull LinearLayout editAdvandInfoLy,
      @NonNull TextView editAdvandInfoTxt, @NonNull LinearLayout flag1,
      @NonNull LinearLayout flag2, @NonNull LinearLayout flag3, @NonNull TextView idCardTitleTv,
      @NonNull TextView idCardTv, @NonNull RoundAngleImageView image1,
      @NonNull RoundAngleImageView image2, @NonNull RoundAngleImageView image3,
      @NonNull LinearLayout imageLayout, @NonNull LinearLayout llBankCard,
      @NonNull LinearLayout llReportCarNumber, @NonNull LinearLayout llReportOverTimeTip,
      @NonNull TextView nameTitleTv, @NonNull TextView nameTv, @NonNull TextView noInfoTv,
      @NonNull EditText reportCarNumberEdit, @NonNull TextView reportCarNumberHead,
      @NonNull EditText reportContactName, @NonNull EditText reportContactPhone,
      @NonNull LinearLayout reportIdcardLayout, @NonNull EditText reportIdcardNum,
      @NonNull TextView reportOverTimeTipTv, @NonNull EmojiconEditText reportReasonEdit,
      @NonNull TextView reportReasonHindText, @NonNull LinearLayout reportReasonLayout,
      @NonNull TextView reportReasonText, @NonNull TextView reportSiteHindText,
      @NonNull ImageView reportSiteImg, @NonNull ImageView reportTrafficHighwayDivide,
      @NonNull LinearLayout reportTrafficHighwayLy, @NonNull SwitchButton reportTrafficHighwaySwitch,
      @NonNull LinearLayout reportTrafficSiteLy, @NonNull SwitchButton shareweiboConfigSwitch,
      @NonNull StoryVideoExpandView storyVideoExpandView, @NonNull TextView time,
      @NonNull TextView tvBankCardTips, @NonNull LinearLayout ueserAdvandInfoLy,
      @NonNull LinearLayout userShareweiboConfigLy, @NonNull ImageView userShareweiboDivider,
      @NonNull CardView videoRoundLayout, @NonNull VVideoView videoView,
      @NonNull View viewDividerReportSite) {
    // The assignments run once; because every field is final, a binding can never be pointed at a
    // different view tree later, and a new tree needs a new bind.
    this.rootView = rootView;
    this.address = address;
    this.advandInfoLy = advandInfoLy;
    this.bankInfoTitleTv = bankInfoTitleTv;
    this.bankInfoTv = bankInfoTv;
    this.bankNumTitleTv = bankNumTitleTv;
    this.bankNumTv = bankNumTv;
    this.carNumberEdit = carNumberEdit;
    this.carNumberHead = carNumberHead;
    this.carNumberLayout = carNumberLayout;
    this.carTypeBigIcon = carTypeBigIcon;
    this.carTypeBigLayout = carTypeBigLayout;
    this.carTypeBigText = carTypeBigText;
    this.carTypeSmallIcon = carTypeSmallIcon;
    this.carTypeSmallLayout = carTypeSmallLayout;
    this.carTypeSmallText = carTypeSmallText;
    this.editAdvandInfoLy = editAdvandInfoLy;
    this.editAdvandInfoTxt = editAdvandInfoTxt;
    this.flag1 = flag1;
    this.flag2 = flag2;
    this.flag3 = flag3;
    this.idCardTitleTv = idCardTitleTv;
    this.idCardTv = idCardTv;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.imageLayout = imageLayout;
    this.llBankCard = llBankCard;
    this.llReportCarNumber = llReportCarNumber;
    this.llReportOverTimeTip = llReportOverTimeTip;
    this.nameTitleTv = nameTitleTv;
    this.nameTv = nameTv;
    this.noInfoTv = noInfoTv;
    this.reportCarNumberEdit = reportCarNumberEdit;
    this.reportCarNumberHead = reportCarNumberHead;
    this.reportContactName = reportContactName;
    this.reportContactPhone = reportContactPhone;
    this.reportIdcardLayout = reportIdcardLayout;
    this.reportIdcardNum = reportIdcardNum;
    this.reportOverTimeTipTv = reportOverTimeTipTv;
    this.reportReasonEdit = reportReasonEdit;
    this.reportReasonHindText = reportReasonHindText;
    this.reportReasonLayout = reportReasonLayout;
    this.reportReasonText = reportReasonText;
    this.reportSiteHindText = reportSiteHindText;
    this.reportSiteImg = reportSiteImg;
    this.reportTrafficHighwayDivide = reportTrafficHighwayDivide;
    this.reportTrafficHighwayLy = reportTrafficHighwayLy;
    this.reportTrafficHighwaySwitch = reportTrafficHighwaySwitch;
    this.reportTrafficSiteLy = reportTrafficSiteLy;
    this.shareweiboConfigSwitch = shareweiboConfigSwitch;
    this.storyVideoExpandView = storyVideoExpandView;
    this.time = time;
    this.tvBankCardTips = tvBankCardTips;
    this.ueserAdvandInfoLy = ueserAdvandInfoLy;
    this.userShareweiboConfigLy = userShareweiboConfigLy;
    this.userShareweiboDivider = userShareweiboDivider;
    this.videoRoundLayout = videoRoundLayout;
    this.videoView = videoView;
    this.viewDividerReportSite = viewDividerReportSite;
  }

  /**
   * Returns the same ScrollView instance that was passed to bind, narrowed from View so callers
   * can use scroll methods without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater cannot build LayoutParams for the root, so layout
   * attributes set on the root element in XML are not applied until the caller adds the view to a
   * container itself.
   */
  @NonNull
  public static OnroadActivityReportEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies LayoutParams for the root; attachToParent decides whether the
   * root is also added to it. When attachToParent is true, parent must be non-null, since the
   * addView call is made on it.
   */
  @NonNull
  public static OnroadActivityReportEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is wanted. With true, inflate would return the parent
    // rather than the layout's root, and bind would then search the wrong tree and cast the parent
    // to ScrollView.
    View root = inflater.inflate(R.layout.onroad_activity_report_edit, parent, false);
    // Attaching is done here by hand instead, after inflation, so root is always the ScrollView
    // from the layout file.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach; lookups only search inside root, so being attached
    // or not does not change which views are found.
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of this layout, or a tree that holds every listed
   * id beneath it. A root of another class passes all lookups but fails with a ClassCastException
   * at the final cast, and a missing child fails with a NullPointerException naming it.
   */
  @NonNull
  public static OnroadActivityReportEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labelled block has a single normal exit, the return at its end; every failed lookup
    // breaks out to the code after the block, which turns the last id stored into an error.
    missingId: {
      // id is written before each lookup, so when a lookup fails and breaks out, id still names
      // that view's resource and the error message can report it.
      id = R.id.address;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, so the root's own id never matches any of these lookups.
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.advand_info_ly;
      LinearLayout advandInfoLy = ViewBindings.findChildViewById(rootView, id);
      if (advandInfoLy == null) {
        break missingId;
      }

      id = R.id.bank_info_title_tv;
      TextView bankInfoTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bankInfoTitleTv == null) {
        break missingId;
      }

      // Lookups run in a fixed order, roughly alphabetical by field name. When several ids are
      // absent, only the earliest in this order is reported; with both bank_info_tv and time
      // missing, the message names bank_info_tv and the later one goes unreported.
      id = R.id.bank_info_tv;
      TextView bankInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (bankInfoTv == null) {
        break missingId;
      }

      id = R.id.bank_num_title_tv;
      TextView bankNumTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bankNumTitleTv == null) {
        break missingId;
      }

      id = R.id.bank_num_tv;
      TextView bankNumTv = ViewBindings.findChildViewById(rootView, id);
      if (bankNumTv == null) {
        break missingId;
      }

      id = R.id.car_number_edit;
      EditText carNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (carNumberEdit == null) {
        break missingId;
      }

      id = R.id.car_number_head;
      TextView carNumberHead = ViewBindings.findChildViewById(rootView, id);
      if (carNumberHead == null) {
        break missingId;
      }

      id = R.id.car_number_layout;
      LinearLayout carNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (carNumberLayout == null) {
        break missingId;
      }

      id = R.id.car_type_big_icon;
      ImageView carTypeBigIcon = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBigIcon == null) {
        break missingId;
      }

      id = R.id.car_type_big_layout;
      LinearLayout carTypeBigLayout = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBigLayout == null) {
        break missingId;
      }

      id = R.id.car_type_big_text;
      TextView carTypeBigText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBigText == null) {
        break missingId;
      }

      id = R.id.car_type_small_icon;
      ImageView carTypeSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (carTypeSmallIcon == null) {
        break missingId;
      }

      id = R.id.car_type_small_layout;
      LinearLayout carTypeSmallLayout = ViewBindings.findChildViewById(rootView, id);
      if (carTypeSmallLayout == null) {
        break missingId;
      }

      id = R.id.car_type_small_text;
      TextView carTypeSmallText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeSmallText == null) {
        break missingId;
      }

      id = R.id.edit_advand_info_ly;
      LinearLayout editAdvandInfoLy = ViewBindings.findChildViewById(rootView, id);
      if (editAdvandInfoLy == null) {
        break missingId;
      }

      id = R.id.edit_advand_info_txt;
      TextView editAdvandInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (editAdvandInfoTxt == null) {
        break missingId;
      }

      // flag1, flag2 and flag3 are checked one after another; if only flag2 is absent, flag1 is
      // found, id is set to R.id.flag2, the lookup returns null, and the break leaves id pointing
      // at flag2 for the message.
      id = R.id.flag1;
      LinearLayout flag1 = ViewBindings.findChildViewById(rootView, id);
      if (flag1 == null) {
        break missingId;
      }

      id = R.id.flag2;
      LinearLayout flag2 = ViewBindings.findChildViewById(rootView, id);
      if (flag2 == null) {
        break missingId;
      }

      id = R.id.flag3;
      LinearLayout flag3 = ViewBindings.findChildViewById(rootView, id);
      if (flag3 == null) {
        break missingId;
      }

      id = R.id.id_card_title_tv;
      TextView idCardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (idCardTitleTv == null) {
        break missingId;
      }

      id = R.id.id_card_tv;
      TextView idCardTv = ViewBindings.findChildViewById(rootView, id);
      if (idCardTv == null) {
        break missingId;
      }

      id = R.id.image1;
      RoundAngleImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      RoundAngleImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      RoundAngleImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      // Unlike most ids here, this one is camelCase in the layout; the field name equals the id,
      // so R.id.imageLayout is looked up as written.
      id = R.id.imageLayout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.ll_bank_card;
      LinearLayout llBankCard = ViewBindings.findChildViewById(rootView, id);
      if (llBankCard == null) {
        break missingId;
      }

      id = R.id.ll_report_car_number;
      LinearLayout llReportCarNumber = ViewBindings.findChildViewById(rootView, id);
      if (llReportCarNumber == null) {
        break missingId;
      }

      id = R.id.ll_report_over_time_tip;
      LinearLayout llReportOverTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (llReportOverTimeTip == null) {
        break missingId;
      }

      id = R.id.name_title_tv;
      TextView nameTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTitleTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.no_info_tv;
      TextView noInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (noInfoTv == null) {
        break missingId;
      }

      // The report car-number edit and head are separate ids from the car_number ones checked
      // earlier; both pairs are required, so a layout carrying only one pair fails bind.
      id = R.id.report_car_number_edit;
      EditText reportCarNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (reportCarNumberEdit == null) {
        break missingId;
      }

      id = R.id.report_car_number_head;
      TextView reportCarNumberHead = ViewBindings.findChildViewById(rootView, id);
      if (reportCarNumberHead == null) {
        break missingId;
      }

      id = R.id.report_contact_name;
      EditText reportContactName = ViewBindings.findChildViewById(rootView, id);
      if (reportContactName == null) {
        break missingId;
      }

      id = R.id.report_contact_phone;
      EditText reportContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (reportContactPhone == null) {
        break missingId;
      }

      id = R.id.report_idcard_layout;
      LinearLayout reportIdcardLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportIdcardLayout == null) {
        break missingId;
      }

      id = R.id.report_idcard_num;
      EditText reportIdcardNum = ViewBindings.findChildViewById(rootView, id);
      if (reportIdcardNum == null) {
        break missingId;
      }

      id = R.id.report_over_time_tip_tv;
      TextView reportOverTimeTipTv = ViewBindings.findChildViewById(rootView, id);
      if (reportOverTimeTipTv == null) {
        break missingId;
      }

      // The found view is assigned to an EmojiconEditText local, so the class check for this id
      // happens here during bind, before any caller touches the field.
      id = R.id.report_reason_edit;
      EmojiconEditText reportReasonEdit = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonEdit == null) {
        break missingId;
      }

      id = R.id.report_reason_hind_text;
      TextView reportReasonHindText = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonHindText == null) {
        break missingId;
      }

      id = R.id.report_reason_layout;
      LinearLayout reportReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonLayout == null) {
        break missingId;
      }

      id = R.id.report_reason_text;
      TextView reportReasonText = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonText == null) {
        break missingId;
      }

      id = R.id.report_site_hind_text;
      TextView reportSiteHindText = ViewBindings.findChildViewById(rootView, id);
      if (reportSiteHindText == null) {
        break missingId;
      }

      id = R.id.report_site_img;
      ImageView reportSiteImg = ViewBindings.findChildViewById(rootView, id);
      if (reportSiteImg == null) {
        break missingId;
      }

      id = R.id.report_traffic_highway_divide;
      ImageView reportTrafficHighwayDivide = ViewBindings.findChildViewById(rootView, id);
      if (reportTrafficHighwayDivide == null) {
        break missingId;
      }

      id = R.id.report_traffic_highway_ly;
      LinearLayout reportTrafficHighwayLy = ViewBindings.findChildViewById(rootView, id);
      if (reportTrafficHighwayLy == null) {
        break missingId;
      }

      // A view present under this id but of a class other than SwitchButton fails here with a
      // ClassCastException, before the later lookups run.
      id = R.id.report_traffic_highway_switch;
      SwitchButton reportTrafficHighwaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (reportTrafficHighwaySwitch == null) {
        break missingId;
      }

      id = R.id.report_traffic_site_ly;
      LinearLayout reportTrafficSiteLy = ViewBindings.findChildViewById(rootView, id);
      if (reportTrafficSiteLy == null) {
        break missingId;
      }

      id = R.id.shareweibo_config_switch;
      SwitchButton shareweiboConfigSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareweiboConfigSwitch == null) {
        break missingId;
      }

      // Like imageLayout and videoView, this id uses the same camelCase spelling as its field, so
      // R.id.storyVideoExpandView is the resource looked up.
      id = R.id.storyVideoExpandView;
      StoryVideoExpandView storyVideoExpandView = ViewBindings.findChildViewById(rootView, id);
      if (storyVideoExpandView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_bank_card_tips;
      TextView tvBankCardTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBankCardTips == null) {
        break missingId;
      }

      id = R.id.ueser_advand_info_ly;
      LinearLayout ueserAdvandInfoLy = ViewBindings.findChildViewById(rootView, id);
      if (ueserAdvandInfoLy == null) {
        break missingId;
      }

      id = R.id.user_shareweibo_config_ly;
      LinearLayout userShareweiboConfigLy = ViewBindings.findChildViewById(rootView, id);
      if (userShareweiboConfigLy == null) {
        break missingId;
      }

      id = R.id.user_shareweibo_divider;
      ImageView userShareweiboDivider = ViewBindings.findChildViewById(rootView, id);
      if (userShareweiboDivider == null) {
        break missingId;
      }

      // The CardView and the VVideoView after it are both required; neither may be left out of a
      // layout variant bound through this class.
      id = R.id.video_round_layout;
      CardView videoRoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoRoundLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      VVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // This is the last lookup; only when it too returns non-null does control reach the
      // construction below, so a half-filled binding is never returned.
      id = R.id.view_divider_report_site;
      View viewDividerReportSite = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerReportSite == null) {
        break missingId;
      }

      // The cast to ScrollView happens only here, after every child was found; the locals are
      // passed in the exact order of the constructor's parameters.
      return new OnroadActivityReportEditBinding((ScrollView) rootView, address, advandInfoLy,
          bankInfoTitleTv, bankInfoTv, bankNumTitleTv, bankNumTv, carNumberEdit, carNumberHead,
          carNumberLayout, carTypeBigIcon, carTypeBigLayout, carTypeBigText, carTypeSmallIcon,
          carTypeSmallLayout, carTypeSmallText, editAdvandInfoLy, editAdvandInfoTxt, flag1, flag2,
          flag3, idCardTitleTv, idCardTv, image1, image2, image3, imageLayout, llBankCard,
          llReportCarNumber, llReportOverTimeTip, nameTitleTv, nameTv, noInfoTv, reportCarNumberEdit,
          reportCarNumberHead, reportContactName, reportContactPhone, reportIdcardLayout,
          reportIdcardNum, reportOverTimeTipTv, reportReasonEdit, reportReasonHindText,
          reportReasonLayout, reportReasonText, reportSiteHindText, reportSiteImg,
          reportTrafficHighwayDivide, reportTrafficHighwayLy, reportTrafficHighwaySwitch,
          reportTrafficSiteLy, shareweiboConfigSwitch, storyVideoExpandView, time, tvBankCardTips,
          ueserAdvandInfoLy, userShareweiboConfigLy, userShareweiboDivider, videoRoundLayout,
          videoView, viewDividerReportSite);
    }
    // Reached only through a break, when id holds the resource of the first view not found.
    // getResourceName turns it into a readable name of the form package:id/entry, for example
    // ending in id/flag2 in the trace above.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers that catch a missing-layout failure
    // must catch that type; the message joins the fixed prefix with the resource name from the
    // line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
