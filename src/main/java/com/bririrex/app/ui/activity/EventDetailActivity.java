/*
 * Shows one event taken from the launching intent and lets the viewer join, quit, comment on,
 * share or report it, while the event's creator can submit, withdraw, stop or delete it. onCreate
 * paints the views from the intent's EventInfo at once, then loadAll fetches fresh details, the
 * first applicants and the first comment page on AsyncTasks whose results merge into the shared
 * eventInfo, applyUsers and comments before the refresh methods redraw. Each state-changing action
 * re-fetches the event, checks its status, and only then calls the service, with isRequesting
 * blocking overlapping actions. An observer registration lets removed applicants drop out of the
 * grid, and every finish call hands the updated eventInfo back to the caller.
 */
package com.bririrex.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetix.account.util.AccountValidator;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.location.address.AddressResult;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqService;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.usermgr.ResultHolder;
import com.bririrex.app.sdk.bz.usermgr.service.UserManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.CarCheckHelper.CarCheckCallback;
import com.bririrex.app.ui.util.HighlightUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.handlerview.ShareHelper;
import com.bririrex.app.ui.handlerview.TypeHandler;
import com.bririrex.app.ui.third.roadeyes.activity.UserInfoActivityRE;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.InputDialog;
import com.bririrex.app.ui.widget.dialog.PhoneInputDialog;
import com.bririrex.app.ui.widget.dialog.ReasonSelectDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 赛事详情界面
 * 
 */
public class EventDetailActivity extends InternetNeedActivity implements OnClickListener, IMsgObserver,OnRefreshListener<ListView>{

    private static String TAG = "EventDetailActivity";
    /**
     * accountManager and eventManager both come from the SdkManager singleton in initData,
     * eventManager being the paiyouqService held by accountManager, so both must be set before any
     * load, refresh or listener registration runs.
     */
    private UserManager accountManager;
    private PaiyouqService eventManager;
    /**
     * The one event model for the screen: read from the intent in initData, merged in place by
     * upDate after every fetch, read by all refresh methods, and returned to the caller in finish.
     * The action tasks merge into it inside doInBackground, so its fields can change before the
     * matching handleResult redraws the views.
     */
    private EventInfo eventInfo;

    /**
     * Inflated separately and added to the comment list as its header, so the whole detail section
     * scrolls together with the comments. Views inside it must be looked up through headerView,
     * because the activity's own findViewById does not see it at lookup time.
     */
    private View headerView;
    private VNetworkImageView placardImage;
    private RelativeLayout declarationLayout;//参赛指南

    private EmojiconTextView themeText;
    private TextView applyNumText;
    private TextView activeJoinNumText;
    private ImageView typeIcon;
    private TextView typeText;
    private View assemblingPlaceLayout;
    private TextView assemblingPlaceText;
    private TextView applyDeadlineText;
    private TextView applyLeftTimeText;
    private View convenorLayout;
    private CircleNetworkImageView convenorAvatar;
    private ImageView designationIcon;
    private EmojiconTextView convenorNameText;
    private ImageView convenorSexIcon;
    private TextView convenorFlagText;
    private EmojiconTextView convenorIntroText;
    private View convenorContactLayout;
    private View convenorLine1View;
    private View contactLine1Split; 
    private View contactLine2View;
    private View contact1Layout;
    private ImageView contact1Icon;
    private TextView contact1Text;
    private View contact2Layout;
    private ImageView contact2Icon;
    private TextView contact2Text;
    private View contact3Layout;
    private ImageView contact3Icon;
    private TextView contact3Text;
    private View applyInfoLayout;
    private TextView allApplyNumText;
    private GridView applyGridView;
    private TextView middleApplyNumText;
    private ImageView iconMore;
    private EmojiconTextView eventDesText;

    private View commentNumLayout;
    private TextView middleCommentTitle;
    /**
     * The same list object is handed to ApplyUserAdapter, so adding to or removing from it here
     * changes what the grid shows once notifyDataSetChanged is called.
     */
    private ArrayList<User> applyUsers = new ArrayList<User>();
    
    private PullToRefreshListView commentListView;
    private CommentAdapter commentAdapter;
    private TextView commentNoText;
    /**
     * Loaded comments, appended without duplicates and sorted by ResComment's natural order in
     * loadComments; CommentAdapter and commentClickListener both index into it by row position.
     */
    private List<ResComment> comments = new ArrayList<ResComment>();
    /**
     * Counts load-more pages: it starts at 1, grows only when a load-more leaves a multiple of ten
     * comments, and once it reaches 10 further pull-ups end without a request.
     */
    private int commentPage=1;
    private TextView applyStatusText;
    private View commentShareLayout;
    private ImageView commentIcon;
    
    private ApplyUserAdapter applyAdapter;
    private ImageView shareIcon;
    private ShareHelper shareHelper;
    /**
     * Holds a color resource id, not a resolved color value; it is passed unchanged to
     * HighlightUtils for the nickname in reply rows.
     */
    private int themeColor;
    /**
     * Localized reply prefix plus a trailing space; it starts the editor hint in replyToComment
     * and the text of each reply row in CommentAdapter.
     */
    private String replyPrefix;
    
    /**
     * Set true when a join, quit or creator action starts and reset in that task's handleResult;
     * onApplyStatusClick and moreMenuListener return early while it is true, so two state changes
     * can't run at once.
     */
    private boolean isRequesting;
    
    /**
     * Parallel to contactIcons: index i of both lists holds the text and icon for contact slot
     * i+1, and parseContacts clears and refills them together so they stay the same length.
     */
    private List<String> contactValues;
    private List<Integer> contactIcons;

    // 联系电话
    private String temporaryContact;
    /**
     * areaCode and phoneNumber are the two halves of temporaryContact split on a hyphen;
     * bindPhoneAndApply sends them rejoined as area-number, or the number alone when the area part
     * is empty.
     */
    private String areaCode;
    private String phoneNumber;
    /**
     * Kept as a field so the confirm listener created in joinEvent can read the entered number
     * after the dialog is shown.
     */
    private PhoneInputDialog phoneInputDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_activity_layout);
        // The window background is made transparent, so only backgrounds set in the layout are
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Order matters here: views must exist before initCommentList attaches headerView,
        // initData must set eventInfo and the managers before anything reads them, and
        // refreshDetailViews paints from the intent's copy so the screen is filled before
        // loadAll's network results arrive. bindListeners registers the observer, so it needs
        // eventManager from initData.
        initViews();
        initData();
        initCommentList();
        setActionBarTitle();
        initApplyGrid();
        refreshDetailViews();
        refreshApplyStatus();
        initApplyGrid();
        bindListeners();
        loadAll();

    }

    private void initViews() {
        // Inflated with no parent because the ListView adds it as a header later; with a null root
        // the layout params declared on its top view are not applied during inflation.
        headerView = getLayoutInflater().inflate(R.layout.event_detail_layout, null);
        placardImage = (VNetworkImageView) headerView.findViewById(R.id.event_placard_iv);
        declarationLayout = (RelativeLayout) headerView.findViewById(R.id.event_declaration_ly);
        themeText = (EmojiconTextView) headerView.findViewById(R.id.event_theme_tv);
        applyNumText = (TextView) headerView.findViewById(R.id.event_apply_num_tv);
        activeJoinNumText = (TextView) headerView.findViewById(R.id.active_join_num);
        typeIcon = (ImageView) headerView.findViewById(R.id.event_type_iv);
        typeText = (TextView) headerView.findViewById(R.id.event_type_tv);
        assemblingPlaceLayout = headerView.findViewById(R.id.event_assembing_place_ly);
        assemblingPlaceText = (TextView) headerView.findViewById(R.id.event_assembing_place_tv);
        applyDeadlineText = (TextView) headerView.findViewById(R.id.event_apply_deadtime_tv);
        applyLeftTimeText = (TextView) headerView.findViewById(R.id.event_apply_left_time_tv);
        convenorLayout = headerView.findViewById(R.id.event_convenor_ly);
        convenorAvatar = (CircleNetworkImageView) headerView.findViewById(R.id.event_convenor_avart_iv);
        designationIcon = (ImageView) headerView.findViewById(R.id.designation);
        convenorNameText = (EmojiconTextView) headerView.findViewById(R.id.event_convenor_name_tv);
        convenorSexIcon = (ImageView) headerView.findViewById(R.id.event_convenor_sex_iv);
        convenorFlagText = (TextView) headerView.findViewById(R.id.event_convenor_flag_iv);
        convenorIntroText = (EmojiconTextView) headerView.findViewById(R.id.event_convenor_individuality_tv);
        convenorContactLayout = headerView.findViewById(R.id.event_convenor_contract_lv);
        convenorLine1View = headerView.findViewById(R.id.event_convenor_line1_lv);
        contactLine2View = headerView.findViewById(R.id.contact_line2_lv);
        contactLine1Split = headerView.findViewById(R.id.contact_line1_split);
        contact1Layout = headerView.findViewById(R.id.contact_1_1_lv);
        contact1Icon = (ImageView) headerView.findViewById(R.id.contact_1_1_iv);
        contact1Text = (TextView) headerView.findViewById(R.id.contact_1_1_tv);
        contact2Layout = headerView.findViewById(R.id.contact_1_2_lv);
        contact2Icon = (ImageView) headerView.findViewById(R.id.contact_1_2_iv);
        contact2Text = (TextView) headerView.findViewById(R.id.contact_1_2_tv);
        contact3Layout = headerView.findViewById(R.id.contact_2_1_lv);
        contact3Icon = (ImageView) headerView.findViewById(R.id.contact_2_1_iv);
        contact3Text = (TextView) headerView.findViewById(R.id.contact_2_1_tv);
        applyInfoLayout = headerView.findViewById(R.id.apply_info_ly);
        allApplyNumText = (TextView) headerView.findViewById(R.id.all_apply_num_tv);
        applyGridView = (GridView) headerView.findViewById(R.id.apply_gridView_layout);
        middleApplyNumText = (TextView) headerView.findViewById(R.id.middle_apply_num_tv);
        iconMore = (ImageView) headerView.findViewById(R.id.icon_more);
        eventDesText = (EmojiconTextView) headerView.findViewById(R.id.event_des_tv);
        
        commentNumLayout = headerView.findViewById(R.id.commend_num_ly);
        middleCommentTitle = (TextView) headerView.findViewById(R.id.middle_comment_title);
        // From here on the views come from the activity layout rather than the header: the
        // pull-to-refresh list, the no-comment text, the apply status button and the comment and
        // share controls.
        commentListView = (PullToRefreshListView) findViewById(R.id.event_detail_pull_refresh_list);
        commentNoText = (TextView) findViewById(R.id.comment_no);
        applyStatusText = (TextView) findViewById(R.id.apply_status_tv);
        commentShareLayout = findViewById(R.id.comment_share_ly);
        commentIcon = (ImageView) findViewById(R.id.comment_iv);
        shareIcon = (ImageView) findViewById(R.id.share_iv);
    }

    private void bindListeners() {
        // Every click in the detail section and bottom controls goes to this activity's onClick,
        // which switches on the view id.
        placardImage.setOnClickListener(this);
        assemblingPlaceLayout.setOnClickListener(this);
        convenorLayout.setOnClickListener(this);
        iconMore.setOnClickListener(this);
        applyStatusText.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        declarationLayout.setOnClickListener(this);
        commentListView.setOnRefreshListener(this);
        // Registers for message code 987141, which msgArrival handles by removing an applicant
        // from the grid; onDestroy unregisters, so each registration here needs that matching
        // call.
        eventManager.registerListener(987141, this);
    }

    private void setActionBarTitle() {
        getSupportActionBar().setTitle(R.string.creat_event_hint_detail);
    }

    private void initData() {
        // All setup sits in one try block: if any step throws, the exception is only logged and
        // the rest of the block is skipped, leaving the later fields unset.
        try {
            eventManager = SdkManager.getInstance().userManager.paiyouqService;
            accountManager = SdkManager.getInstance().userManager;
            Intent intent = getIntent();
            // The caller must pass the event under bundle_data_info; refreshDetailViews reads
            // eventInfo.resfrag and its user directly, so the passed event needs resfrag set.
            eventInfo = intent.getParcelableExtra("bundle_data_info");
            shareHelper = new ShareHelper(this, null);
            themeColor = R.color.comm_text_color_theme;
            replyPrefix = getString(R.string.replay_to_pre)+" ";
            
            contactValues = new ArrayList<String>();
            contactIcons = new ArrayList<Integer>();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * True only when the creator, the current user and both ids are present, the ids match and the
     * current user is logged on; a logged-out creator is handled like any visitor.
     */
    private boolean isMyEvent() {
        return eventInfo != null && eventInfo.resfrag != null 
                && eventInfo.resfrag.user != null && accountManager.getCurrentUser() != null
                && eventInfo.resfrag.user.id == accountManager.getCurrentUser().id && accountManager.getCurrentUser().isLogon;
    }

    private void initApplyGrid() {
        // Seven columns, matching the seven users loadApplyUsers asks for and the adapter's cap in
        // getCount, so the preview fills a single row.
        applyGridView.setNumColumns(7);
        applyAdapter = new ApplyUserAdapter(applyUsers);
        applyGridView.setAdapter(applyAdapter);
    }
    
    private void initCommentList() {
        commentAdapter = new CommentAdapter ();
        commentListView.setAdapter(commentAdapter);
        ((ListView)commentListView.getRefreshableView()).addHeaderView(headerView);
        // With PULL_FROM_END only pulling at the list's end triggers onRefresh, which loads the
        // next comment page instead of reloading the first.
        commentListView.setMode(Mode.PULL_FROM_END);
    }

    private void loadAll() {
        // The three loads start as independent tasks; none waits for another, so their results can
        // land in any order and each handler redraws from whatever shared state is current.
        loadEventDetail();
        loadApplyUsers();
        loadComments(true);
    }

    private void refreshDetailViews() {
        // Redraws everything the intent's copy can supply; contacts, apply status and the comment
        // entry come from refreshAll instead. It reads eventInfo.resfrag directly for the convenor
        // and designation calls, so it requires resfrag to be set.
        refreshPlacard();
        refreshTitle();
        refreshType();
        refreshJoinNum();
        refreshApplyUsers();
        refreshLocation();
        refreshDeadline();
        refreshConvenor(eventInfo.resfrag.user);
        refreshDesignation(eventInfo.resfrag.user);
        refreshDescription();
    }

    private void refreshPlacard() {
        // Each refresh method starts with this guard so a result arriving while the activity is
        // finishing does not redraw its views.
        if (isFinishing()) {
            return;
        }
            // The cover path wins; otherwise the first media object's remote path is used whatever
            // its type, and with neither nothing is loaded and only a debug line is written.
            if (!StringUtils.isEmpty(eventInfo.resfrag.coverPath)) {
                placardImage.setImageUrl(ImageUrlUtils.getFullUrl(eventInfo.resfrag.coverPath));
            } else if (eventInfo.resfrag.resobjs.size() > 0) {
                placardImage.setImageUrl(ImageUrlUtils.getFullUrl(eventInfo.resfrag.resobjs.get(0).remotePath));
            } else {
                Logger.debug(TAG, "upDatePlacard error :" + eventInfo.resfrag.resobjs.size());
            }
    }

    private void refreshTitle() {
        if (isFinishing()) {
            return;
        }
        themeText.setString(eventInfo.resfrag.title);
    }

    private void refreshType() {
        if (isFinishing()) {
            return;
        }
        // TypeHandler maps the event type to an icon, text and tag; an unknown type gives null and
        // leaves the type views as inflated, and the text color changes only when getTypeColor
        // knows the tag.
        TypeHandler.TypeInfo info = TypeHandler.getTypeInfo(eventInfo.type);
        if(info!=null){
            typeIcon.setImageResource(info.icon);
            typeText.setText(info.text);
            if(getTypeColor(info.tag)!=-1){
                typeText.setTextColor(getTypeColor(info.tag));
            }
        }
    }

    /**
     * Resolves tags 0 through 5 to their color resources and returns -1 for any other tag, which
     * refreshType reads as leave the color unchanged.
     */
    public int getTypeColor(int tag) {
        
        switch (tag) {
        case 0:
            return getResources().getColor(R.color.icon_others);
        case 1:
            return getResources().getColor(R.color.icon_self_traving);
        case 2:
            return getResources().getColor(R.color.icon_party);
        case 3:
            return getResources().getColor(R.color.icon_car_pooling);
        case 4:
            return getResources().getColor(R.color.icon_racing);
        case 5:
            return getResources().getColor(R.color.icon_jiaoyou);
        default:
            return -1;
        }
    }

    private void refreshJoinNum() {
        if (isFinishing()) {
            return;
        }
        // A limit of zero or less means unlimited: the joined count goes into the red main text
        // and the second counter is hidden. With a limit, for example 30 with 12 joined, the red
        // counter shows 12 and the gray text shows the limit 30.
        if (eventInfo.userLimitNum <= 0) {
            applyNumText.setText(MessageFormat.format(getString(R.string.join_people_nums),
                    eventInfo.hasJoinUser));
            applyNumText.setTextColor(getResources().getColor(R.color.comm_text_color_red));
            activeJoinNumText.setVisibility(View.GONE);
        } else {
            activeJoinNumText.setText(String.valueOf(eventInfo.hasJoinUser));
            activeJoinNumText.setTextColor(getResources().getColor(R.color.comm_text_color_red));
            applyNumText.setText(MessageFormat.format(getString(R.string.limit_user_nums),
                    eventInfo.userLimitNum));
            applyNumText.setTextColor(getResources().getColor(R.color.gray_80));
        }
    }

    private void refreshApplyUsers() {
        if (isFinishing()) {
            return;
        }
        String alreadyNum = "";
        // The applicant section is shown only once someone has joined; with zero it is hidden and
        // the count text is cleared so a stale number can't remain.
        if (eventInfo.hasJoinUser > 0) {
            applyInfoLayout.setVisibility(View.VISIBLE);
            alreadyNum = MessageFormat.format(getString(R.string.event_apply_already_num),
                    eventInfo.hasJoinUser);
        } else {
            applyInfoLayout.setVisibility(View.GONE);
        }
        allApplyNumText.setText(alreadyNum);
    }

    private void refreshLocation() {
        if (isFinishing()) {
            return;
        }
        if (!StringUtils.isEmpty(eventInfo.resfrag.location)) {
            // The saved location text is shortened by AddressResult with the arguments 3 and a
            // middle dot separator before it is shown.
            assemblingPlaceText
                    .setText(new AddressResult(eventInfo.resfrag.location).getShortAddress(3, "\u00b7"));
        } else {
            // With no location text, this reads the first media item when there is one.
            if (eventInfo.resfrag.resobjs.size() > 0 && eventInfo.resfrag.resobjs.get(0).location != null) {
                assemblingPlaceText.setText(eventInfo.resfrag.resobjs.get(0).getShortAdress(3,
                        "\u00b7"));
            } else {
                // With neither a location text nor a located first media item, the unknown-place
                // label is shown.
                assemblingPlaceText.setText(getString(R.string.album_lable_folder_all_unknown));
            }
        }
    }

    private void refreshDeadline() {
        if (isFinishing()) {
            return;
        }
        // endTime is compared with System.currentTimeMillis, so it holds epoch milliseconds; the
        // remaining-time line appears only while the deadline is in the future and is blanked
        // afterwards.
        applyDeadlineText.setText(TimeUtils.formatDate(eventInfo.endTime, true));
        if (eventInfo.endTime > System.currentTimeMillis()) {
            applyLeftTimeText.setText(MessageFormat.format(getString(R.string.event_apply_left_time),
                    TimeUtils.getLeftTime(eventInfo.endTime)));
        } else {
            applyLeftTimeText.setText("");
        }
    }

    private void refreshConvenor(User user) {
        // Returns early for a null user. For the viewer's own event the whole convenor block is
        // hidden, and refreshAll calls this with the current user only in that case, so that call
        // just hides the block.
        if(isFinishing() || user==null){
            return;
        }
        
        if (isMyEvent()) {
            convenorLayout.setVisibility(View.GONE);
        } else {
            convenorLayout.setVisibility(View.VISIBLE);
            // Avatar source order: an existing local file, then the remote cover path, then the
            // built-in unknown-user image. A local path that is set but whose file is gone falls
            // through to the remote one.
            if (!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                convenorAvatar.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
            } else if (!StringUtils.isEmpty(user.coverPath)) {
                convenorAvatar.setImageUrl(ImageUrlUtils.getFullUrl(user.coverPath));
            } else {
                convenorAvatar.setImageResource(R.drawable.user_img_unknown_user);
            }
            if (!StringUtils.isEmpty(user.getShowNickName())) {
                convenorNameText.setString(user.getShowNickName());
            } else {
                convenorNameText.setString(R.string.comment_anonymous_user);
            }
            if (!StringUtils.isEmpty(user.des)) {
                convenorIntroText.setString(user.des);
            } else {
                convenorIntroText.setString(R.string.signing_messages);
            }
            // Any sex value other than 1 or 2 hides the icon rather than keeping an earlier image.
            if (user.sex == 1) { // 男
                convenorSexIcon.setVisibility(View.VISIBLE);
                convenorSexIcon.setImageResource(R.drawable.icon_male);
            } else if (user.sex == 2) { // 女
                convenorSexIcon.setVisibility(View.VISIBLE);
                convenorSexIcon.setImageResource(R.drawable.icon_female);
            } else {
                convenorSexIcon.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Only refreshAll calls this, so contacts appear after the first successful detail fetch, not
     * from the intent's copy. The block is visible only when apply is 1, the value
     * refreshApplyStatus treats as already joined; the slots are filled either way.
     */
    private void refreshContacts(){
        if (isFinishing()) {
            return;
        }
        if (eventInfo.apply == 1) {
            convenorContactLayout.setVisibility(View.VISIBLE);
        } else {
            convenorContactLayout.setVisibility(View.GONE);
        }
        parseContacts();
        
        // Slots fill in list order: one contact shows the first line, two also show the second
        // slot and its divider on that line, and three also show the second line. Example: tel and
        // qq give the phone in slot 1 and qq in slot 2 with the divider, with the second line
        // hidden.
        if (contactValues.size() >= 1) {
            convenorLine1View.setVisibility(View.VISIBLE);
            contact1Layout.setVisibility(View.VISIBLE);
            contact1Icon.setImageResource(contactIcons.get(0));
            contact1Text.setText(contactValues.get(0));
        }else {
            convenorLine1View.setVisibility(View.GONE);
        }
        if (contactValues.size() >= 2) {
            contact2Layout.setVisibility(View.VISIBLE);
            contact2Icon.setImageResource(contactIcons.get(1));
            contact2Text.setText(contactValues.get(1));
            contactLine1Split.setVisibility(View.VISIBLE);
        } else {
            contact2Layout.setVisibility(View.GONE);
            contactLine1Split.setVisibility(View.GONE);
        }
        if (contactValues.size() >= 3) {
            contactLine2View.setVisibility(View.VISIBLE);
            contact3Layout.setVisibility(View.VISIBLE);
            contact3Icon.setImageResource(contactIcons.get(2));
            contact3Text.setText(contactValues.get(2));
        }else {
            contactLine2View.setVisibility(View.GONE);
        }
        
    }
    
    private void parseContacts() {
        // The lists are cleared before parsing, so if contactInfo is not valid JSON the
        // constructor throws, the catch only logs it, and both lists stay empty.
        try {
            contactValues.clear();
            contactIcons.clear();
            JSONObject jsonObject = new JSONObject(eventInfo.contactInfo);
            // optString gives an empty string for a missing key, which the isEmpty checks skip.
            // Keys are read in the order tel, wechat, qq, which fixes the slot each one lands in.
            String tel = jsonObject.optString("tel");
            // Only the part after the last hyphen is validated and shown, so an area-number
            // contact appears without its area code; a number that fails AccountValidator is left
            // out and the next contact moves up a slot.
            tel = lastPhoneSegment(tel);
            if (!StringUtils.isEmpty(tel) && AccountValidator.isPhoneNumber(tel)) {
                contactValues.add(tel);
                contactIcons.add(R.drawable.contact_phone_red);
            }
            String wechat = jsonObject.optString("wechat");
            if (!StringUtils.isEmpty(wechat)) {
                contactValues.add(wechat);
                contactIcons.add(R.drawable.contact_wechat_red);
            }
            String qq = jsonObject.optString("qq");
            if (!StringUtils.isEmpty(qq)) {
                contactValues.add(qq);
                contactIcons.add(R.drawable.contact_qq_red);
            }
            
            Logger.debug(TAG, "contacts "+contactValues.toString());
            
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Keeps the text after the last hyphen: "12-345" gives "345", "12-34-56" gives "56", "12-"
     * gives "12". Because split drops trailing empty strings, "-" splits into no parts and is
     * returned unchanged; empty input returns an empty string.
     */
    private String lastPhoneSegment(String tel) {
       String result = "";
        if (StringUtils.isEmpty(tel)) {
            return result;
        }
        if (tel.contains("-")) {
            String[] strs = tel.split("-");
            if (strs.length > 0) {
                result = strs[strs.length - 1];
            } else {
                result = tel;
            }
        } else {
            result = tel;
        }
        
        return result;
    }

    /**
     * Only designation type 5 gets the badge icon and a red name; every other type hides the badge
     * and sets the name back to black.
     */
    private void refreshDesignation(User user) {
        if (isFinishing()||user==null) {
            return;
        }

        int flagIcon = -1;
        int color = R.color.comm_text_color_black;
        switch (user.getShowDesignationType()) {
        case 5:
            flagIcon = R.drawable.icon_neice_user;
            color = R.color.comm_text_color_red;
            break;
        default:
            break;
        }

        if (flagIcon > 0) {
            designationIcon.setVisibility(View.VISIBLE);
            designationIcon.setImageResource(flagIcon);
        } else {
            designationIcon.setVisibility(View.GONE);
        }
        convenorNameText.setTextColor(getResources().getColor(color));
    }

    private void refreshDescription() {
        if (isFinishing()) {
            return;
        }
        eventDesText.setString(eventInfo.resfrag.des);
    }

    /**
     * The creator sees a label per status: 6, 7 and 10 change only the text and keep the earlier
     * background, while 8 gets the theme color and 9 gray. Visitors who have joined see the joined
     * label in gray whatever the status.
     */
    private void refreshApplyStatus() {
        if (isFinishing()) {
            return;
        }
        if (isMyEvent()) {
            switch (eventInfo.resfrag.status) {
            case 6:
                applyStatusText.setText(R.string.stroy_draft);
                break;
            case 7:
                applyStatusText.setText(R.string.stroy_audit);
                break;
            case 8:
                applyStatusText.setText(R.string.event_applying);
                applyStatusText.setBackgroundColor(getResources().getColor(R.color.comm_theme_color));
                break;
            case 9:
                applyStatusText.setText(R.string.event_apply_end);
                applyStatusText.setBackgroundColor(getResources().getColor(R.color.gray_ce));
                break;
            case 10:
                applyStatusText.setText(R.string.event_apply_auditing_faild);
                break;
            default:
                break;
            }
        } else {
            if (eventInfo.apply == 1) {
                applyStatusText.setText(R.string.alread_join_event);
                applyStatusText.setBackgroundColor(getResources().getColor(R.color.gray_ce));
            } else {
                switch (eventInfo.resfrag.status) {
                default:
                    // A positive limit that has been reached shows the full label in gray; a limit
                    // of zero or less never counts as full. Example: limit 20 with 20 joined is
                    // full, while 19 joined shows the theme-colored register label.
                    if (eventInfo.userLimitNum > 0 && eventInfo.hasJoinUser >= eventInfo.userLimitNum) {
                        applyStatusText.setText(R.string.event_limit_num_already);
                        applyStatusText.setBackgroundColor(getResources().getColor(R.color.gray_ce));
                    } else {
                        applyStatusText.setText(R.string.register_event);
                        applyStatusText.setBackgroundColor(getResources().getColor(R.color.comm_theme_color));
                    }
                    break;
                case 9:
                    applyStatusText.setText(R.string.event_apply_end);
                    applyStatusText.setBackgroundColor(getResources().getColor(R.color.gray_ce));
                    break;
                }
            }
        }
    }
    
    private void refreshCommentEntry() {
        if (isFinishing()) {
            return;
        }
        Logger.debug(TAG, "eventInfo:" + eventInfo.toString());
        // Statuses 6, 7 and 10 hide the comment and share controls; every other status, including
        // 8 and 9, shows them.
        switch (eventInfo.resfrag.status) {
        case 6:
        case 7:
        case 10:
            commentShareLayout.setVisibility(View.GONE);
            break;
        default:
            commentShareLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    private void onAssemblingPlaceClick() {
    }

    private void loadEventDetail() {
        TaskUtils.execute(new AsyncTask<Void, Void, ResultHolder<EventInfo>>() {
            @Override
            protected ResultHolder<EventInfo> doInBackground(Void... params) {
                // The event is fetched by id again; the intent's copy only provides the id and the
                // initial drawing.
                return eventManager.eventApi.getEventInfo(eventInfo.id);
            }

            protected void onPostExecute(ResultHolder<EventInfo> result) {
                handleResult(result);
            }

            protected void handleResult(ResultHolder<EventInfo> result) {
                // Success merges the server copy into eventInfo and redraws through refreshAll
                // plus the description, which refreshAll does not cover. Code 196609 shows the
                // not-exist message, sets isDelete and finishes, so the caller receives the flag
                // through finish. Any other code leaves the screen as it is.
                if (result.code == 0 && result.data!=null) {
                    eventInfo.upDate(result.data);
                    refreshAll();
                    refreshDescription();
                } else if(result.code == 196609){
                    ToastUtils.showLong(R.string.event_no_exist);
                    eventInfo.isDelete = true;
                    finish();
                }
            }
        });
    }
    
    private void loadApplyUsers() {
        // A negative id skips the request entirely.
        if (eventInfo.id < 0) {
            return;
        }
        TaskUtils.execute(new AsyncTask<Void, Void, List<User>>() {
            @Override
            protected List<User> doInBackground(Void... params) {
                // Passes 1 and 7, matching the seven grid columns; the result is appended to the
                // shared applyUsers list rather than replacing it.
                return eventManager.eventApi.getApplyUsers(eventInfo.id,1,7);
            }

            protected void onPostExecute(List<User> result) {
                handleResult(result);
            }

            protected void handleResult(List<User> result) {
                if (result != null) {
                    applyUsers.addAll(result);
                    applyAdapter.notifyDataSetChanged();
                }
                // The footer is refreshed even when the fetch returned null, so the more icon and
                // total count still show.
                applyAdapter.refreshFooter();
            }
        });
    }

    private void addSelfToApplyUsers() {
        // The current user is put first only when not already present, so a repeated successful
        // join adds no second avatar.
        if (findSelfInApplyUsers() == null && accountManager.getCurrentUser() != null) {
            applyUsers.add(0, accountManager.getCurrentUser());
        }
        applyAdapter.notifyDataSetChanged();
    }

    private User findSelfInApplyUsers() {
        User result = null;
        if (applyUsers == null || accountManager.getCurrentUser() == null) {
            return result;
        }
        for (User info : applyUsers) {
            // An entry with a loginName is matched by loginName; one without falls back to
            // comparing ids with the current user.
            if (info.loginName != null ? info.loginName.equals(accountManager.getCurrentUser().loginName) : info.id == accountManager
                    .getCurrentUser().id) {
                result = info;
                break;
            }
        }
        return result;
    }

    /**
     * Removes only the first entry that matches the current user, and redraws the grid whenever a
     * current user exists.
     */
    private void removeSelfFromApplyUsers() {
        if (accountManager.getCurrentUser() != null) {
            User self;
            self = findSelfInApplyUsers();
            if (null != self) {
                applyUsers.remove(self);
            }
            applyAdapter.notifyDataSetChanged();
        }
    }

    private void onApplyStatusClick() {
        // Visitors can start joining only when apply is 0 and status is 8; the creator and clicks
        // during a running request are ignored. CarCheckHelper runs first and joinEvent is called
        // from its callback whatever value success carries.
        if (isMyEvent()||isRequesting) {
            return;
        }
        if (eventInfo.apply == 0 && eventInfo.resfrag.status == 8) {
            CarCheckHelper.check(this, new CarCheckCallback() {
                @Override
                public void onChecked(boolean success) {
                    joinEvent();
                }
            });
        }
    }

    // 更多菜单事件
    private void showMoreMenu() {
        // The item arrays built here must keep the same order as the which indexes in
        // moreMenuListener, which rebuilds the same ownership and status conditions. For the
        // creator, status 9 or any unlisted status gives no array, so no menu opens.
        String[] strings = null;
        if (isMyEvent()) {// 自己创建的事件
            switch (eventInfo.resfrag.status) {
            case 6:
                strings = new String[] { getString(R.string.event_more_menu_reedit),
                        getString(R.string.event_more_menu_submit_audit),
                        getString(R.string.event_del_draft) };
                break;
            case 7:
                strings = new String[] { getString(R.string.event_more_menu_cancel_audit) };
                break;
            case 8:
                strings = new String[] { getString(R.string.event_more_menu_stop_apply) };
                break;
            case 10:
                strings = new String[] { getString(R.string.event_more_menu_reedit),
                        getString(R.string.event_more_menu_del) };
                break;
            default:
                break;
            }
        } else {// 别人创建的事件
            if (eventInfo.apply == 1 && eventInfo.resfrag.status == 8) {//已经报名的
                strings = new String[] { getString(R.string.event_more_menu_quit),
                        getString(R.string.comm_btn_report) };
            } else {
                strings = new String[] { getString(R.string.comm_btn_report) };
            }
        }

        if (strings != null && strings.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(strings, moreMenuListener);
            builder.show();
        }
    }

    private DialogInterface.OnClickListener moreMenuListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Ownership and status are read again at click time, so which is interpreted against
            // the current eventInfo, not necessarily the one the menu was built from.
            if(isRequesting){
                return;
            }
            if (isMyEvent()) {
                switch (eventInfo.resfrag.status) {
                case 7:
                    switch (which) {
                    case 0: // 取消审核
                        // Before each creator action except draft deletion, an active commit limit
                        // stops the action with the SDK's tip formatted into limt_error_tip, or a
                        // generic message when there is no tip.
                        if (SdkManager.getInstance().userManager.isCommitLimited()) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        stopAudit();
                        break;
                    default:
                        break;
                    }
                    break;
                case 6:
                    switch (which) {
                    case 0: // 重新编辑
                        if (SdkManager.getInstance().userManager.isCommitLimited()) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        openCreateEvent();
                        break;
                    case 1:// 提交审核
                        if (SdkManager.getInstance().userManager.isCommitLimited()) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        submitAudit();
                        break;
                    case 2:// 删除草稿
                        // Draft deletion runs without the commit-limit check the other creator
                        // actions have.
                        deleteDraft();
                        break;
                    default:
                        break;
                    }
                    break;
                case 8:
                    switch (which) {
                    case 0:// 停止报名
                        if (SdkManager.getInstance().userManager.isCommitLimited()) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        stopApply();
                        break;
                    default:
                        break;
                    }
                    break;
                case 10:
                    switch (which) {
                    case 0: // 重新编辑
                        if (SdkManager.getInstance().userManager.isCommitLimited()) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        openCreateEvent();
                        break;
                    case 1:// 删除
                        if (SdkManager.getInstance().userManager.isCommitLimited()) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        // The delete item for status 10 goes through the reason dialog rather than
                        // the plain confirmation used for drafts.
                        cancelAuditWithReason();
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
            } else {
                // Visitors who have joined an open event see quit at index 0 and report at 1;
                // everyone else sees report alone at 0.
                if (eventInfo.apply == 1 && eventInfo.resfrag.status == 8) {// 已经报名的
                    switch (which) {
                    case 0:// 离开赛事
                        quitApply();
                        break;
                    case 1:// 举报
                        openReport();
                        break;
                    default:
                        break;
                    }
                } else {
                    switch (which) {
                    case 0://举报
                        openReport();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    };
    
    private OnClickListener commentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each clickable part of a comment row carries its CommentViewHolder as tag, and
            // holder.position, rewritten on every bind, picks the comment.
            switch (v.getId()) {
            case R.id.user_avatar:
                CommentViewHolder holder = (CommentViewHolder) v.getTag();
                ResComment comment = comments.get(holder.position);
                User user = comment.user;
                // The author's page opens only for a user with a positive id; comments without one
                // ignore avatar taps.
                if (user != null && user.id > 0) {
                    openUserHome(user);
                }
                break;
            case R.id.root:
            case R.id.reply_comment:
                holder = (CommentViewHolder) v.getTag();
                // A tap on the row or reply icon starts a reply; with no loaded comments the
                // placeholder row passes null, which replyToComment ignores.
                comment = comments.isEmpty() ? null : comments.get(holder.position);
                replyToComment(comment);
                break;
            default:
                break;
            }
        }
    };

    private void startVerifyPhone(String number, String areaCode) {

        // Starts phone verification with request code 101; onActivityResult reads extra_number and
        // extra_area_code back under that code and continues the join.
        Intent intent = new Intent(this, VerfyPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_start_flag", 49);
        intent.putExtra("extra_number", number);
        intent.putExtra("extra_area_code", areaCode);
        startActivityForResult(intent, 101);
    }

    private void joinEvent() {

        // The limit is checked against the local counts before asking for a phone number;
        // bindPhoneAndApply checks the server's state again later.
        if (eventInfo.userLimitNum > 0 && eventInfo.hasJoinUser >= eventInfo.userLimitNum) {
            ToastUtils.showLong(R.string.event_limit_num_already);
            return;
        }
        phoneInputDialog = DialogFactory.createPhoneInputDialog(this, getString(R.string.input_phone_number_titile));
        phoneInputDialog.show();
        // Called after show so the dialog exists before it is filled with the number split from
        // the user's saved contact.
        loadTemporaryContact();
        // loadTemporaryContact has just set areaCode, so this only turns an empty value or the
        // literal text null into an empty string.
        if (StringUtils.isEmpty(areaCode) || "null".equals(areaCode) ) {
            areaCode = "";
        }
        phoneInputDialog.setPhoneNumber(phoneNumber);
        phoneInputDialog.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneString = phoneInputDialog.getPhoneNumber().trim();
                if (StringUtils.isEmpty(phoneString)) {
                    ToastUtils.show(R.string.input_phone_number);
                } else {
                    phoneInputDialog.dismiss();

                    phoneNumber = phoneInputDialog.getPhoneNumber().trim();
                    // The entered number, prefixed by the saved area code and a hyphen when there
                    // is one, is compared with the saved contact. Equal means the number is
                    // already known and the apply request runs now; otherwise the verification
                    // screen opens and the join resumes from onActivityResult. Example: saved
                    // 12-345 and entry 345 match, while entry 678 starts verification.
                    if (StringUtils.isEqual(StringUtils.isEmpty(areaCode) ? phoneNumber : areaCode + "-" + phoneNumber, SdkManager.getInstance().userManager.getCurrentUser().getTemporaryContact())) {
                        bindPhoneAndApply();
                    }else {
                        // 弹出验证手机号界面
                        startVerifyPhone(phoneNumber, areaCode);
                        ToastUtils.showLong(getString(R.string.rebind_phone));
                    }
                }

            }
        });

    }
    private void loadTemporaryContact() {
        // Splits the saved contact on hyphens: "12-345" gives area 12 and number 345, "345" gives
        // no area and number 345, and "12-" splits into one part so both fields are cleared. An
        // empty contact is first replaced by an empty string so contains can run.
        temporaryContact = SdkManager.getInstance().userManager.getCurrentUser().getTemporaryContact();
        if (StringUtils.isEmpty(temporaryContact)) {
            temporaryContact = "";
            areaCode = "";
            phoneNumber = "";
        }
        if (temporaryContact.contains("-")) {
            String [] strings = temporaryContact.split("-");
            if (strings.length > 1) {
                areaCode = strings[0];
                phoneNumber = strings[1];
            }else {
                areaCode = "";
                phoneNumber ="";
            }
        }else {
            areaCode = "";
            phoneNumber = temporaryContact;
        }
        
    }

    /**
     * Redraws what fetched data or an action can change; images, title, type, location and
     * deadline are drawn only by refreshDetailViews. The convenor call only runs for the viewer's
     * own event, where it hides the block.
     */
    private void refreshAll() {
        if (isMyEvent()) {//自己创建的
            refreshConvenor(accountManager.getCurrentUser());  
        }
        refreshApplyStatus();
        refreshCommentEntry();
        refreshContacts();
        refreshApplyUsers();
        refreshJoinNum();
        refreshCommentCount(eventInfo.resfrag.commentCount);
    }

    private void bindPhoneAndApply() {
        // Set before the task starts so a second confirm or menu tap during the request is
        // ignored.
        isRequesting = true;
        TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {
            // Marks the event-no-longer-open case; each action task declares the same value for
            // its own refusal.
            private int failureCode = 2;

            @Override
            protected Integer doInBackground(Void... params) {
                // The event is fetched and merged off the main thread before applying, so the
                // decision uses the server's current apply flag and status. The task returns the
                // fetch's own nonzero code, -1 for empty data, 0 when already joined, failureCode
                // when the status is no longer 8, or applyEvent's result.
                ResultHolder<EventInfo> holder = eventManager.eventApi.getEventInfo(eventInfo.id);
                if (holder.code != 0) {
                    return holder.code;
                }
                if (holder.data == null) {
                    return -1;
                }
                eventInfo.upDate(holder.data);// 检查是否已经报名
                if (eventInfo.apply == 1) {
                    return 0;
                }
                if (eventInfo.resfrag.status != 8) {
                    return failureCode;
                }
                String contactInfo;
                // The contact sent is number alone without an area code, or area-number, the same
                // format loadTemporaryContact splits.
                if (StringUtils.isEmpty(areaCode)) {
                    contactInfo = phoneNumber;
                }else {
                    contactInfo = areaCode+"-"+phoneNumber;
                }
                return eventManager.applyEvent(eventInfo,contactInfo );
            }

            protected void onPostExecute(Integer result) {
                handleResult(result);
            }

            protected void handleResult(Integer result) {
                isRequesting = false;
                // Success adds the user to the avatar preview and redraws; failureCode shows the
                // stop-apply message and redraws with the status merged in doInBackground; 196609
                // only sets isDelete and shows the not-exist message, keeping the screen open.
                if (result == 0) {
                    addSelfToApplyUsers();
                    refreshAll();
                } else if (result == 196609) {
                    eventInfo.isDelete = true;
                    ToastUtils.showLong(R.string.event_no_exist);
                } else if(result == failureCode){
                    ToastUtils.showLong(R.string.event_stop_apply_ok);
                    refreshAll();
                }else {
                    ToastUtils.showLong(R.string.svr_network_err);
                }
            }
        });
    }
    
    private void deleteDraft() {
        // Draft deletion waits for the confirmation dialog; nothing is sent if it is dismissed
        // another way.
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(this,
                getString(R.string.event_del_draft_comfirm));
        dialog.setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isRequesting = true;
                TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {
                    private int failureCode = 2;

                    @Override
                    protected Integer doInBackground(Void... params) {
                        ResultHolder<EventInfo> holder = eventManager.eventApi.getEventInfo(eventInfo.id);
                        if (holder.code != 0) {
                            return holder.code;
                        }
                        if (holder.data == null) {
                            return -1;
                        }
                        eventInfo.upDate(holder.data);
                        // Deletion is allowed only from status 6 or 10; any other fetched status
                        // returns failureCode, and the handler redraws so labels and the menu
                        // follow the new status.
                        if (eventInfo.resfrag.status != 6
                                && eventInfo.resfrag.status != 10) {
                            return failureCode;
                        }
                        // An empty reason is passed, unlike cancelAuditWithReason, which sends the
                        // reason chosen in its dialog.
                        return eventManager.cancelEvent(eventInfo, "");
                    }

                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }

                    protected void handleResult(Integer result) {
                        isRequesting = false;
                        // Results 0 and 196609 both show the cancel-done message; finish runs only
                        // when isDelete is true, which this handler sets for 196609, so after 0
                        // the outcome depends on what isDelete already holds.
                        if (result == 0) {
                            ToastUtils.showLong(R.string.event_cancel_ok);
                        } else if (result == 196609) {
                            ToastUtils.showLong(R.string.event_cancel_ok);
                            eventInfo.isDelete = true;
                        } else if (result == failureCode) {
                            ToastUtils.showLong(R.string.event_status_cannot_cancel);
                            refreshAll();
                        } else {
                            ToastUtils.showLong(R.string.svr_network_err);
                        }
                        if (eventInfo.isDelete) {
                            finish();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void cancelAuditWithReason() {
        // The reason dialog offers two fixed reasons read from string resources.
        List<String> reasons = new ArrayList<String>();
        reasons.add(getString(R.string.reason_bad_weather));
        reasons.add(getString(R.string.reason_wrong_time));
        final ReasonSelectDialog reasonDialog = DialogFactory.createReasonDialog(
                this, reasons);
        reasonDialog.setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read before the dialog is dismissed and captured as final for the
                // background task.
                final String reason = reasonDialog.getSelectedReason();
                reasonDialog.dismiss();
                isRequesting = true;
                TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {
                    private int failureCode = 2;

                    @Override
                    protected Integer doInBackground(Void... params) {
                        ResultHolder<EventInfo> holder = eventManager.eventApi.getEventInfo(eventInfo.id);
                        if (holder.code != 0) {
                            return holder.code;
                        }
                        if (holder.data == null) {
                            return -1;
                        }
                        eventInfo.upDate(holder.data);
                        // Same status rule as draft deletion: only 6 or 10 may be cancelled,
                        // anything else returns failureCode.
                        if (eventInfo.resfrag.status != 6
                                && eventInfo.resfrag.status != 10) {
                            return failureCode;
                        }
                        return eventManager.cancelEvent(eventInfo, reason);
                    }

                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }

                    protected void handleResult(Integer result) {
                        isRequesting = false;
                        if (result == 0) {
                            ToastUtils.showLong(R.string.event_cancel_ok);
                        } else if (result == 196609) {
                            ToastUtils.showLong(R.string.event_cancel_ok);
                            eventInfo.isDelete = true;
                        } else if (result == failureCode) {
                            ToastUtils.showLong(R.string.event_status_cannot_cancel);
                            refreshAll();
                        } else {
                            ToastUtils.showLong(R.string.svr_network_err);
                        }
                        if (eventInfo.isDelete) {
                            finish();
                        }
                    }
                });
            }
        });
        reasonDialog.show();
    }
    
    private void stopApply() {
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(this,
                getString(R.string.event_stop_aplly_comfirt));
        dialog.setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isRequesting = true;
                TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {
                    private int failureCode = 2;

                    @Override
                    protected Integer doInBackground(Void... params) {
                        ResultHolder<EventInfo> holder = eventManager.eventApi.getEventInfo(eventInfo.id);
                        if (holder.code != 0) {
                            return holder.code;
                        }
                        if (holder.data == null) {
                            return -1;
                        }
                        eventInfo.upDate(holder.data);
                        // Status 9 means applications are already closed, so it counts as success
                        // without a call; any status other than 8 refuses. holder.data is read
                        // here, the same data upDate has just merged.
                        if (holder.data.resfrag.status == 9) {
                            return 0;
                        } else if (holder.data.resfrag.status != 8) {
                            return failureCode;
                        }
                        return eventManager.stopApply(eventInfo);
                    }

                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }

                    protected void handleResult(Integer result) {
                        isRequesting = false;
                        if (result == 0) {
                            ToastUtils.showLong(R.string.event_stop_apply_ok);
                            refreshAll();
                        } else if (result == 196609) {
                            ToastUtils.showLong(R.string.event_no_exist);
                        } else if (result == failureCode) {
                            ToastUtils.showLong(R.string.event_status_cannot_stop_apply);
                            refreshAll();
                        } else if (65545 == result) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else {
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                        } else {
                            ToastUtils.showLong(R.string.svr_network_err);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void quitApply() {
        // The input dialog serves as the reason prompt; an empty reason keeps it open and repeats
        // the hint as a toast.
        final InputDialog inputDialog = DialogFactory.createInputDialog(this, "");
        inputDialog.editable = true;
        inputDialog.setHint(getString(R.string.event_quit_apply_user_comfirt));
        inputDialog.setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reason = inputDialog.getInput();
                if (StringUtils.isEmpty(reason)) {
                    ToastUtils.showLong(R.string.event_quit_apply_user_comfirt);
                } else {
                    inputDialog.dismiss();
                    isRequesting = true;
                    TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {
                        private int failureCode = 2;

                        @Override
                        protected Integer doInBackground(Void... params) {
                            ResultHolder<EventInfo> holder = eventManager.eventApi.getEventInfo(eventInfo.id);
                            if (holder.code != 0) {
                                return holder.code;
                            }
                            if (holder.data == null) {
                                return -1;
                            }
                            eventInfo.upDate(holder.data);// 检查是否已经报名
                            // apply already 0 means the user has left, counted as success so the
                            // avatar is removed; a status other than 8 refuses the quit.
                            if (eventInfo.apply == 0) {
                                return 0;
                            } else if (eventInfo.resfrag.status != 8) {
                                return failureCode;
                            }
                            return eventManager.quitEvent(eventInfo, reason);
                        }

                        protected void onPostExecute(Integer result) {
                            handleResult(result);
                        }

                        protected void handleResult(Integer result) {
                            isRequesting = false;
                            if (result == 0) {
                                removeSelfFromApplyUsers();
                                refreshAll();
                            } else if (result == 196609) {
                                ToastUtils.showLong(R.string.event_no_exist);
                                eventInfo.isDelete = true;
                            } else if (result == failureCode) {
                                ToastUtils.showLong(R.string.event_status_cannot_quit);
                            } else {
                                ToastUtils.showLong(R.string.svr_network_err);
                            }
                        }
                    });
                }
            }
        });
        inputDialog.show();
    }

    private void openCreateEvent() {
        // Opens the editor with request code 2; onActivityResult merges the EventInfo it returns
        // and redraws all detail views.
        Intent intent = new Intent(this, CreatEventActivity.class);
        intent.putExtra("bundle_data_info", (Parcelable) eventInfo);
        startActivityForResult(intent, 2);
    }

    // 提交审核
    private void submitAudit() {
        // The deadline is checked locally first, so an expired draft is never sent for review.
        if(!isEndTimeValid()){
            return;
        }
        isRequesting = true;
        TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {
            private int failureCode = 2;

            @Override
            protected Integer doInBackground(Void... params) {
                ResultHolder<EventInfo> holder = eventManager.eventApi.getEventInfo(eventInfo.id);
                if (holder.code != 0) {
                    return holder.code;
                }
                if (holder.data == null) {
                    return -1;
                }
                eventInfo.upDate(holder.data);
                // Status 7 means already submitted and counts as success; only status 6 goes on to
                // submitAudit.
                if (eventInfo.resfrag.status == 7) {
                    return 0;
                } else if (eventInfo.resfrag.status != 6) {
                    return failureCode;
                }
                return eventManager.submitAudit(eventInfo);
            }

            protected void onPostExecute(Integer result) {
                handleResult(result);
            }

            protected void handleResult(Integer result) {
                isRequesting = false;
                if (result == 0) {
                    refreshAll();
                } else if (result == 196609) {
                    eventInfo.isDelete = true;
                    ToastUtils.showLong(R.string.event_no_exist);
                } else if (result == failureCode) {
                    ToastUtils.showLong(R.string.event_status_cannot_audit);
                    refreshAll();
                } else if (65545 == result) {
                    if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                        ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                SdkManager.getInstance().userManager.getCommitLimitTip()));
                    } else{
                        ToastUtils.show(R.string.account_share_commit_limt_error);
                    }
                } else {
                    ToastUtils.showLong(R.string.svr_network_err);
                }
            }
        });
    }

    private boolean isEndTimeValid() {
        // An end time equal to the current time already counts as expired.
        if(eventInfo.endTime <= System.currentTimeMillis()){
            ToastUtils.show(R.string.event_status_endtime_invalid);
            return false;
        }
        return true;
    }
    
    // 停止审核
    private void stopAudit() {
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(this,
                getString(R.string.event_stop_audit_comfirt));
        dialog.setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isRequesting = true;
                TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {
                    private int failureCode = 2;

                    @Override
                    protected Integer doInBackground(Void... params) {
                        ResultHolder<EventInfo> holder = eventManager.eventApi.getEventInfo(eventInfo.id);
                        if (holder.code != 0) {
                            return holder.code;
                        }
                        if (holder.data == null) {
                            return -1;
                        }
                        // The fetched data is merged first, so this checks the current server status.
                        eventInfo.upDate(holder.data);
                        // Status 6 means the review was already withdrawn and counts as success;
                        // only status 7 goes on to cancelAudit.
                        if (eventInfo.resfrag.status == 6) {
                            return 0;
                        } else if (eventInfo.resfrag.status != 7) {
                            return failureCode;
                        }
                        return eventManager.cancelAudit(eventInfo);
                    }

                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }

                    protected void handleResult(Integer result) {
                        isRequesting = false;
                        if (result == 0) {
                            refreshAll();
                        } else if (result == 196609) {
                            ToastUtils.showLong(R.string.event_no_exist);
                        } else if (result == failureCode) {
                            ToastUtils.showLong(R.string.event_status_cannot_stop_audit);
                            refreshAll();
                        } else if (65545 == result) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                        } else {
                            ToastUtils.showLong(R.string.svr_network_err);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void shareEvent() {
        // Hands the event and the description view to ShareHelper with the remaining arguments
        // passed as given.
        shareHelper.share(eventInfo,eventDesText, null,true, true);
    }

    private void openCommentEditor(final boolean openFace, final Bundle extras) {
        // The editor opens only from inside the CarCheckHelper callback, whatever value success
        // carries.
        CarCheckHelper.check(this, new CarCheckCallback() {
            @Override
            public void onChecked(boolean success) {
                Intent intent = new Intent(EventDetailActivity.this, EmojiconEditTextActivity.class);
                intent.putExtra("extra_open_face", openFace);
                intent.putExtra("extra_spannable", "");
                // The length limit is put as a long, so it must be read back with getLongExtra;
                // request code 1 routes the result to the comment branch of onActivityResult.
                intent.putExtra("extra_max_length", 110L);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (extras != null) {
                    // Extras from replyToComment, the comment id and hint, are merged in last,
                    // after the defaults.
                    intent.putExtras(extras);
                }
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 打开举报界面
     */
    private void openReport() {
        Intent intent = new Intent(this, OnRoadReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The report screen receives the resfrag id, not the event id used by the event API calls.
        intent.putExtra("key_story_id", eventInfo.resfrag.id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_detail_more, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
        case android.R.id.home:// up键
            // Up finishes through the overridden finish, so the caller still receives eventInfo.
            finish();
            ret = true;
            break;
        case R.id.more_menu:
            showMoreMenu();
            // falls through to the default handling
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    private void openPlacard() {
        openPlacardImages(false, 0);
    }
    
    private void openPlacardImages(boolean showTag, int itemPos) {
        // Only resource objects of type 1 or 4 are collected; with none, nothing opens. A position
        // past the end is clamped to the last image and a negative one stays 0; for example three
        // images with itemPos 5 open at index 2.
        int position = 0;
        ArrayList<ResObj> imgs = new ArrayList<ResObj>();
        for (int i = 0; i < eventInfo.resfrag.resobjs.size(); i++) {
            ResObj obj = eventInfo.resfrag.resobjs.get(i);
            if (obj.type == 1 || obj.type == 4) {
                imgs.add(obj);
            }
        }
        if (imgs.isEmpty()) {
            return;
        }

        if (itemPos >= 0) {
            if (itemPos >= imgs.size()) {
                itemPos = imgs.size() - 1;
            }
            position = itemPos;
        }
        Intent intent = new Intent(getBaseContext(), OnroadImagesPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 传数据
        intent.putParcelableArrayListExtra("imgs_extr", imgs);
        intent.putExtra("img_pos", position);
        startActivity(intent);
    }
    
    private void openUserHome(User user) {
        if (user != null) {
            Intent intent;
            // Under the RoadEyes config UserInfoActivityRE gets only extra_user; otherwise
            // PersonalHomePageActivity gets the user under both show_user and extra_user.
            if (SdkConfig.isRoadEyes()) {
                intent = new Intent(this,UserInfoActivityRE.class);
            }else {
                intent = new Intent(this, PersonalHomePageActivity.class);
                intent.putExtra("show_user", (Parcelable) user);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_user", (Parcelable) user);
            startActivity(intent);
        }
    }

    private void openApplyUserList() {
        if (applyUsers != null) {
            Intent intent = new Intent(this, FavDetailUserActivity.class);
            // The list screen gets the limit as its maximum, or the joined count when there is no
            // limit, plus the event id, creator id and joined count.
            if(eventInfo.userLimitNum>0){
                intent.putExtra("max_fav_num", eventInfo.userLimitNum);
            }else{
                intent.putExtra("max_fav_num", eventInfo.hasJoinUser);
            }
            intent.putExtra("frag_id", eventInfo.id);
            intent.putExtra("data_type_flag", 1);
            intent.putExtra("data_event_convenor_id", eventInfo.resfrag.user.id);
            intent.putExtra("data_event_apply_num", eventInfo.hasJoinUser);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.event_assembing_place_ly:
            onAssemblingPlaceClick();
            break;
        case R.id.event_placard_iv:
            openPlacard();
            break;
        case R.id.apply_status_tv:
            onApplyStatusClick();
            break;
        case R.id.comment_iv:
            openCommentEditor(false, null);
            break;
        case R.id.share_iv:
            shareEvent();
            break;
        case R.id.event_convenor_ly:
            openUserHome(eventInfo.resfrag.user);// 跳转到个人首页
            break;
        case R.id.icon_more:
            openApplyUserList();
            break;
        case R.id.event_declaration_ly:
            // Opens the participant guide page, whose address is a string resource, with an empty
            // title and CLEAR_TOP.
            Intent intent = new Intent(this, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", getString(R.string.event_participator_url));
            intent.putExtra("title", "");
            startActivity(intent);
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored for all three request codes, so a
        // verification that returns no data leaves the join unstarted.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
        case 1:
            boolean isSubmit = data.getBooleanExtra("extra_submit", false);
            String text = data.getStringExtra("extra_spannable");
            
            Logger.debug(TAG, "before resvered:"+text);
            if (isSubmit && !StringUtils.isEmpty(text)) {
                ResComment comment = new ResComment();
                // The comment is built locally with the current time and the resfrag id; the
                // server's copy arrives with the page reload after success.
                comment.commitDate = System.currentTimeMillis();
                comment.comment = text;
                comment.fragId = eventInfo.resfrag.id;
                long myCommentId = data.getLongExtra("extra_commentId", -1);
                // A positive comment id is looked up only among loaded comments; when it isn't
                // found or its user is null, the comment is sent without a reply target.
                if (myCommentId > 0) {
                    ResComment comm = findCommentById(myCommentId);
                    if (comm != null && comm.user != null) {
                        comment.replyToUser = comm.user;
                    }
                }
                submitComment(comment);
            }
            break;
        case 2 :
            EventInfo resfrag = data.getParcelableExtra("bundle_data_info");
            // The edited event is merged into eventInfo and the full detail view is redrawn, not
            // only the refreshAll part.
            eventInfo.upDate(resfrag);
            refreshDetailViews();
            break;
        case 101:
            
           // The verified number is rejoined like the saved contact: area 12 and number 345 give
           // "12-345", while an empty area or the literal text null gives the number alone with
           // areaCode cleared.
           phoneNumber= data.getStringExtra("extra_number");
           areaCode = data.getStringExtra("extra_area_code");
           if (!StringUtils.isEmpty(areaCode) && !"null".equals(areaCode)) {
               temporaryContact = areaCode + "-" + phoneNumber;
           }else {
               temporaryContact = phoneNumber;
               areaCode = "";
           }
           Logger.debug(TAG, "数据返回" + temporaryContact);
           // The join continues right away with the verified contact; there is no second phone
           // prompt.
           bindPhoneAndApply(); 
            break;
        default:
            break;
        }
    }
    
    /**
     * 提交评论
     * @param comment
     */
    private void submitComment(final ResComment comment) {
        // The comment is sent only from inside the CarCheckHelper callback.
        CarCheckHelper.check(this, new CarCheckCallback() {
            @Override
            public void onChecked(boolean success) {
                TaskUtils.execute(new AsyncTask<Void, Void, Integer>() {

                    @Override
                    protected Integer doInBackground(Void... params) {
                        return accountManager.paiyouqService.addComment(comment);
                    }

                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }

                    protected void handleResult(Integer result) {
                        if (result == 0) {
                            // Success bumps the local comment count before reloading page 1, so
                            // the count and floor numbers change without refetching the event.
                            eventInfo.resfrag.commentCount++;
                            ToastUtils.show(R.string.comment_add_ok);
                            loadComments(true);
                        } else if (65545 == result) {
                            if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getCommitLimitTip())) {
                                ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                        SdkManager.getInstance().userManager.getCommitLimitTip()));
                            } else{
                                ToastUtils.show(R.string.account_share_commit_limt_error);
                            }
                        } else {
                            ToastUtils.show(R.string.svr_network_err);
                        }
                    }
                });
            }
        });
    }
    
    private ResComment findCommentById(long myCommentId) {
        // Linear search over the loaded comments by id; returns null when none matches.
        for (ResComment comm : comments) {
            if (comm.id == myCommentId) {
                return comm;
            }
        }
        
        return null;
    }
    
    private void loadComments(final boolean refresh) {
        //最多拉取10页 100条
        if(!refresh && commentPage>= 10){
            commentListView.onRefreshComplete();
            return;
        }
        TaskUtils.execute(new AsyncTask<Void, Void, List<ResComment>>() {

            @Override
            protected List<ResComment> doInBackground(Void... params) {
                List<ResComment>commList;
                // A refresh asks for the first page with 1 and 10; load-more passes the id of the
                // last loaded comment, or -1 when none are loaded, so the next page is chosen by
                // id rather than by commentPage.
                if(refresh){
                   commList = accountManager.paiyouqService.queryComments(eventInfo.resfrag.id, 1, 10);
                }else{
                    long lastId = -1;
                    if (comments != null && comments.size() > 0) {
                        lastId = comments.get(comments.size() - 1).id;
                    }
                    commList = accountManager.paiyouqService.queryMoreComments(lastId,eventInfo.resfrag.id, 1, 10);
                }
                return  commList;
            }

            protected void onPostExecute(List<ResComment> result) {
                handleResult(result);
            }

            protected void handleResult(List<ResComment> result) {
                if (result != null && result.size()> 0) {
                    //更新UI前通知
                    commentAdapter.notifyDataSetInvalidated();
                    for(ResComment comm:result){
                        // Duplicates are detected with ResComment's equals, so a refresh adds only
                        // comments not yet held; comments are never removed here.
                        if (!comments.contains(comm)) {
                            comments.add(comm);
                        }
                    }
                    //排序
                    if(comments.size()>0){
                        Collections.sort(comments);
                    }
                    //更新UI后通知
                    commentAdapter.notifyDataSetChanged();
                    // Only load-more advances the page, and only when the total is a multiple of
                    // ten: 20 comments after a load-more move commentPage from 1 to 2, while 95
                    // leave it unchanged. The value is capped at 10.
                    if(!refresh && comments.size()%10==0){
                        commentPage++;
                        if(commentPage>=10){
                            commentPage=10;
                        }
                    }
                } else if (result == null) {
                    ToastUtils.show(R.string.svr_network_err);
                }
                
                // The no-comment text depends on the whole list, not on this page's result, so a
                // failed load after earlier successes keeps it hidden.
                if(comments.size()<=0){
                    commentNoText.setText(getString(R.string.comm_commment_no));
                    commentNoText.setVisibility(View.VISIBLE);
                }else{
                    commentNoText.setVisibility(View.GONE);
                }
                // The header count is redrawn after every load, successful or not, from the
                // locally held comment count.
                refreshCommentCount(eventInfo.resfrag.commentCount);
                commentListView.onRefreshComplete();
            }
        });
    }
    
    private void replyToComment(ResComment comment) {
        // A null comment does nothing; a comment without a user gets the comment id but no hint.
        if (comment != null) {
            Bundle extras = new Bundle();
            extras.putLong("extra_commentId", comment.id);
            if (comment.user != null) {
                extras.putString("extra_hit", replyPrefix+comment.user.getShowNickName());
            }
            openCommentEditor(false, extras);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Every pull from the end loads the next page.
        loadComments(false);
    }
    
    class CommentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            
            // An empty list still reports one row so the placeholder row can show the empty
            // layout.
            return (comments == null|| comments.isEmpty()) ? 1 : comments.size();
        }

        @Override
        public Object getItem(int position) {

            // With an empty list getCount still reports one row while this looks up position 0 in
            // the list.
            return comments == null ? null : comments.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.debug(TAG, "position="+position);
            CommentViewHolder holder;
            if (convertView == null) {
                holder = new CommentViewHolder();
                // Rows are inflated with the base context and no parent; listeners and tags are
                // attached once here and reused while the row is recycled.
                convertView = View.inflate(getBaseContext(), R.layout.paiu_comment_list_item, null);
                holder.rootLayout = convertView.findViewById(R.id.root);
                holder.emptyLayout = convertView.findViewById(R.id.empty_layout);
                holder.contentLayout = convertView.findViewById(R.id.content_layout);
                holder.avatar = (CircleNetworkImageView)convertView.findViewById(R.id.user_avatar);
                holder.avatar.setDefaultImageResId(R.drawable.user_img_unknown_user);
                holder.nicknameText = (EmojiconTextView)convertView.findViewById(R.id.user_nickname);
                holder.contentText = (EmojiconTextView)convertView.findViewById(R.id.comment_datail);
                holder.dateText = (TextView)convertView.findViewById(R.id.comment_date);
                holder.floorText = (TextView)convertView.findViewById(R.id.comment_floor);
                holder.replyIcon = (ImageView)convertView.findViewById(R.id.reply_comment);
                holder.designationIcon = (ImageView)convertView.findViewById(R.id.designation);
                holder.replyIcon.setOnClickListener(commentClickListener);
                holder.replyIcon.setTag(holder);
                holder.rootLayout.setOnClickListener(commentClickListener);
                holder.rootLayout.setTag(holder);
                holder.avatar.setOnClickListener(commentClickListener);
                holder.avatar.setTag(holder);
                convertView.setTag(holder);
            }else{
                holder = (CommentViewHolder) convertView.getTag();
            }
            // On the placeholder row only the empty layout shows and holder.position is not
            // updated.
            if (comments == null || comments.isEmpty()) {
                holder.emptyLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
            }else {
                holder.emptyLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                ResComment comment = comments.get(position);
                User user = comment.user;
                // Authors without a positive id are shown as anonymous with the default avatar.
                if(user!=null && user.id>0){
                    if (!StringUtils.isEmpty(user.coverPath)) {
                        holder.avatar.setImageUrl(ImageUrlUtils.getFullUrl(user.coverPath));
                    } else {
                        holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
                    }
                    holder.nicknameText.setString(user.getShowNickName());
                }else{
                    holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
                    holder.nicknameText.setText(R.string.comment_anonymous_user);
                }
                // A reply row reads as prefix, highlighted nickname of the replied-to user, a
                // space, then the comment text.
                if (comment.replyToUser != null) {
                    Spanned replyText = HighlightUtils.highlight(StringUtils.toDisplayText(comment.replyToUser.getShowNickName()),themeColor); 
                    holder.contentText.setStrings(replyPrefix,replyText," ", comment.comment);
                }else {
                    holder.contentText.setString(comment.comment);
                }
                holder.dateText.setText(TimeUtils.formatRelativeTime(getBaseContext(), comment.commitDate));
                // The floor number counts down from the total: with a comment count of 25,
                // position 0 shows 25 and position 24 shows 1.
                int floor = (int) eventInfo.resfrag.commentCount-position;
                String floorText = MessageFormat.format(getString(R.string.comment_floor),String.valueOf(floor));
                holder.floorText.setText(floorText);
                bindDesignation(holder,user);
                holder.position = position;
            }
            return convertView;
        }
        
        /**
         * Row version of refreshDesignation: a null user or any type other than 5 hides the badge
         * and keeps the nickname black.
         */
        private void bindDesignation(CommentViewHolder holder, User user) {

            int flagIcon = -1;
            int color = R.color.comm_text_color_black;
            if (user != null) {
                switch (user.getShowDesignationType()) {
                case 5:
                    flagIcon = R.drawable.icon_neice_user;
                    color = R.color.comm_text_color_red;
                    break;
                default:
                    break;
                }
            }
            if (flagIcon > 0) {
                holder.designationIcon.setVisibility(View.VISIBLE);
                holder.designationIcon.setImageResource(flagIcon);
            } else {
                holder.designationIcon.setVisibility(View.GONE);
            }
            holder.nicknameText.setTextColor(getResources().getColor(color));
        }
    };
    
    private void refreshCommentCount(long count) {
        if (isFinishing()) {
            return;
        }
        String countStr;
        if(count > 0){
            commentNumLayout.setVisibility(View.VISIBLE);
            // String.valueOf keeps MessageFormat from grouping digits, so 1200 shows as 1200
            // rather than 1,200.
            countStr = MessageFormat.format(getString(R.string.commments),String.valueOf(count));
        }else{
            commentNumLayout.setVisibility(View.GONE);
            countStr = "";
        }
        middleCommentTitle.setText(countStr);
    }

    /**
     * One per recycled comment row; position is rewritten on every non-empty bind so the tagged
     * click targets resolve to the row's current comment.
     */
    public static class CommentViewHolder {
        public int position;
        public View rootLayout;
        public View emptyLayout;
        public View contentLayout;
        public CircleNetworkImageView avatar;
        public EmojiconTextView nicknameText;
        public EmojiconTextView contentText;
        public TextView dateText;
        public TextView floorText;
        public ImageView replyIcon;
        public ImageView designationIcon;

    }
    /**---------------------------------拉人头布局区域-----------------------------------------*/
    class ApplyUserAdapter extends BaseAdapter{

        /**
         * Holds the activity's applyUsers list itself, so the activity's add and remove calls
         * change this adapter's data.
         */
        List<User> users;

        public ApplyUserAdapter(List<User> users) {
            this.users = users;
        }
        @Override
        public int getCount() {
	        // At most seven cells: 10 users give 7, 5 users give 5.
	        return users.size()>6?7:users.size();
        }

        @Override
        public Object getItem(int position) {
	        return getUser(position);
        }
        public User getUser(int position) {
	        return  users.get(position);
        }

        @Override
        public long getItemId(int position) {
	        return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            User user = getUser(position);
            UserViewHolder holder;
            if(convertView==null){
                holder = new UserViewHolder();
                convertView = View.inflate(EventDetailActivity.this, R.layout.onroad_fav_item, null);
                holder.avatar = (CircleNetworkImageView)convertView.findViewById(R.id.personal_head_img);
                holder.avatar.setDefaultImageResId(R.drawable.user_img_unknown_user);
                holder.designationIcon = (ImageView)convertView.findViewById(R.id.designation);
                convertView.setTag(holder);
                convertView.setOnClickListener(new UserClickListener());
            }else{
                holder =(UserViewHolder) convertView.getTag();
            }
            holder.user = user;
            bindViewHolder(holder);
            // The footer is refreshed on every cell bind as well as after loading.
            refreshFooter();
            return convertView;
        }

        void bindViewHolder(UserViewHolder holder) {

            // A null user entry falls back to the unknown-user avatar and hides the badge.
            if (holder.user == null) {
                holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
            } else if (!StringUtils.isEmpty(holder.user.coverPath)) {
                holder.avatar.setImageUrl(ImageUrlUtils.getFullUrl(holder.user.coverPath));
            } else {
                holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
            }
            int flagIcon = -1;
            if (holder.user != null) {
                switch (holder.user.getShowDesignationType()) {
                case 5:
                    flagIcon = R.drawable.icon_neice_user;
                    break;
                default:
                    break;
                }
            }
            if (flagIcon > 0) {
                holder.designationIcon.setVisibility(View.VISIBLE);
                holder.designationIcon.setImageResource(flagIcon);
            } else {
                holder.designationIcon.setVisibility(View.GONE);
            }
        
        }
        /**
         * The more icon always shows; the middle count shows only when seven cells are filled and
         * carries the server's total joined count, not the grid size.
         */
        public void refreshFooter() {
            iconMore.setVisibility(View.VISIBLE);
            if(getCount()>=7){
                middleApplyNumText.setVisibility(View.VISIBLE);
            }else{
                middleApplyNumText.setVisibility(View.GONE);
            }
            middleApplyNumText.setText(String.valueOf(eventInfo.hasJoinUser));
        }

        class UserViewHolder {
            CircleNetworkImageView avatar;
            ImageView designationIcon;
            User user;
        }
        
        class UserClickListener implements OnClickListener {

            @Override
            public void onClick(View v) {
                // Unlike openUserHome, grid taps always open PersonalHomePageActivity with only
                // show_user, whatever the config says.
                UserViewHolder holder = (UserViewHolder) v.getTag();
                if(holder.user !=null){
                    Intent intent = new Intent(EventDetailActivity.this, PersonalHomePageActivity.class);
                    intent.putExtra("show_user", (Parcelable) holder.user);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    EventDetailActivity.this.startActivity(intent);
                }
            }
        }

        /**
         * Finds the first user with the id, decrements hasJoinUser and removes that user, then
         * redraws the grid and both count displays. The loop walks applyUsers, the same list as
         * users, and breaks right after removing so iteration doesn't continue over the changed
         * list. An id not in the list still triggers the redraws.
         */
        public void removeUser(long id) {
            if(users==null){
                return;
            }
            notifyDataSetInvalidated();
            for (User user : applyUsers) {
                if (user != null && id == user.id) {
                    eventInfo.hasJoinUser = eventInfo.hasJoinUser - 1;
                    users.remove(user);
                    break;
                }
            }
            notifyDataSetChanged();
            refreshJoinNum();
            refreshApplyUsers();
        }
    }

    @Override
    public boolean msgArrival(int what, final Object data) {
        switch (what) {
        case 987141:
            SdkManager.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyAdapter.removeUser((Long)data);
                }
            });
            break;
        default:
            break;
        }
        // Returns false for every message code, including the one it handles.
        return false;
    }

    @Override
    protected boolean isActionBarEnabled() {

        return false;
    }

    @Override
    protected void updateEmptyState(boolean netOK) {
        // Only when the network is down and no comments are loaded is the no-comment text shown;
        // otherwise the current state is kept.
        if(!netOK && (comments==null ||comments.size()<=0)){
            commentNoText.setText(getString(R.string.comm_commment_no));
            commentNoText.setVisibility(View.VISIBLE);
        }
        
    }
    
    @Override
    public void finish() {
        // Puts the current eventInfo, including isDelete, into the launching intent as the result,
        // so every finish path reports the latest state with RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra("bundle_data_info", (Parcelable) eventInfo);
        setResult(RESULT_OK,intent);
        super.finish();
    }
    
    @Override
    protected void onDestroy() {
        // Removes the observer registered in bindListeners before the activity is torn down.
        eventManager.unregisterListener(this);
        super.onDestroy();
    }

}
