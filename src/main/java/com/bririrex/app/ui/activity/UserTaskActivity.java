/*
 * Shows the user's tasks in two expandable lists with their progress, and shows the user's gold.
 * Rule codes 1001–1999 go into the daily list and 2001–2999 into the freshman list. onCreate wires
 * the views and builds both adapters over the rule lists and a shared progress list. It then fills
 * the rule lists synchronously from the task manager. Each onResume fetches the user's progress in
 * the background and hands a new merged list to both adapters. Each group has one child row, whose
 * action button opens the screen for that task. finish returns the gold as the activity result
 * once progress has been loaded.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskInfo;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskProgress;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class UserTaskActivity extends AbsActionbarActivity{
	private TextView userScore;
	private ExpandableListView dailyTaskListView;
	private ExpandableListView freshmanTaskListView;
	private TaskExpandListAdapter dailyTaskAdapter;
	private TaskExpandListAdapter freshManTaskAdapter;
	private TaskInfo userTaskInfo;
	/**
	 * Both adapters start with this same list. getRemoteUserTaskInfo later replaces the reference
	 * with a new list, so the adapters only see the new list through updateTaskInfo.
	 */
	private List<TaskProgress> totalTaskProgressList=new ArrayList<TaskProgress>();
	/**
	 * Both rule lists are handed to their adapters by reference, so rules added later by
	 * getRemoteTaskRule appear once the adapters are notified.
	 */
	private List<AddRule> dailyTaskRule=new ArrayList<AddRule>();
	private List<AddRule> freshManTaskRule=new ArrayList<AddRule>();
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_task);
		initActionBar();
		initView();
		// initData depends on initView having run first, because it sets the adapters on the list
		// views found there.
		initData();
	}


	
	

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.task_title_text);
	}


	private void initView() {
		userScore=(TextView) findViewById(R.id.user_score);
		dailyTaskListView=(ExpandableListView) findViewById(R.id.daily_task_list);
		freshmanTaskListView=(ExpandableListView) findViewById(R.id.freshman_task_list);
	}



	private void initData() {
		dailyTaskAdapter=new TaskExpandListAdapter(this, dailyTaskRule, totalTaskProgressList);
		freshManTaskAdapter=new TaskExpandListAdapter(this, freshManTaskRule, totalTaskProgressList);
		dailyTaskListView.setAdapter(dailyTaskAdapter);
		freshmanTaskListView.setAdapter(freshManTaskAdapter);
		getRemoteData();
	}

	

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
	
	
	private void getRemoteData(){
		getRemoteTaskRule();
	}


	private void getRemoteTaskRule() {
		// Rules are read on the UI thread. A null result leaves both lists empty, but both
		// adapters are still notified.
		List<AddRule> addRules=AppLib.getInstance().userMgr.taskMgr.getTaskRules();
		if(addRules!=null){
			for (AddRule rule : addRules) {
				int code=rule.code;
				// For example, 1028 goes to the daily list and 2024 to the freshman list. The
				// codes 1000, 2000 and 3000, and any code outside these ranges, go into neither
				// list.
				if(code>1000&&code<2000){
					dailyTaskRule.add(rule);
				}else if(code>2000&&code<3000){
					freshManTaskRule.add(rule);
				}
			}
		}
		dailyTaskAdapter.notifyDataSetChanged();
		freshManTaskAdapter.notifyDataSetChanged();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void finish() {
		// userTaskInfo is set only after a successful fetch. Until then no result is set, and the
		// caller gets the default result.
		if (userTaskInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("gold", userTaskInfo.gold);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	
	
	
	private class TaskExpandListAdapter extends BaseExpandableListAdapter{
		private List<AddRule> rules;
		private List<TaskProgress> taskPgList;
		private Context context;
		private final int childItem=1;
		
		public TaskExpandListAdapter(Context context,List<AddRule> addrules,List<TaskProgress> taskPgList){
			this.context=context;
			this.rules=addrules;
			this.taskPgList=taskPgList;
		}

		@Override
		public AddRule getGroup(int groupPosition) {
			return rules.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// A null rule list gives zero groups.
			return rules==null?0:rules.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			GroupVH groupVH=null;
			View txtView=null;
			// A freshly inflated view gets its GroupVH stored as the tag, and a recycled view
			// reuses it. Every field is therefore set again on each call.
			if(convertView==null){
				groupVH=new GroupVH();
				txtView=View.inflate(context, R.layout.task_expandlist_parentitem, null);
				groupVH.nameText=(TextView) txtView.findViewById(R.id.daily_task_name);
				groupVH.icon=(ImageView) txtView.findViewById(R.id.daily_task);
				groupVH.scoreText=(TextView) txtView.findViewById(R.id.task_score);
				groupVH.progressText=(TextView) txtView.findViewById(R.id.task_complete_progress);
				groupVH.indicator=(ImageView) txtView.findViewById(R.id.group_indictor);
				txtView.setTag(groupVH);
			}else{
				txtView=convertView;
				groupVH=(GroupVH) convertView.getTag();
			}
			
			if(isExpanded){
				groupVH.indicator.setImageResource(R.drawable.list_icon_indictor_top);
			}else{
				groupVH.indicator.setImageResource(R.drawable.list_icon_indictor_down);
			}
			
			AddRule rule=getGroup(groupPosition);
			groupVH.nameText.setText(rule.des);
			// maxNumber is cut to an int for display, so 50.0 shows as "50".
			groupVH.scoreText.setText(String.format(getString(R.string.task_score_text), String.valueOf((int) rule.maxNumber)));
			
			//更新task完成情况
			updateTaskProgress(groupVH, rule);
			
			//更新task icon
			updateTaskIcon(groupVH, rule);
			return txtView;
		}
		
		private void updateTaskIcon(GroupVH groupVH, AddRule rule) {
			// Codes without a case leave the icon image as it was.
			if(rule==null)return;
			int code=rule.code;
			switch (code) {
			case 1028:
				groupVH.icon.setImageResource(R.drawable.icon_task_video);
				break;
			case 1029:
				groupVH.icon.setImageResource(R.drawable.icon_task_share);
				break;
			case 1035:
				groupVH.icon.setImageResource(R.drawable.icon_task_everylogin);
				break;
			case 1036:
				groupVH.icon.setImageResource(R.drawable.icon_task_comment);
				break;
			case 1037:
				groupVH.icon.setImageResource(R.drawable.icon_task_shareimg);
				break;
			case 2024:
				groupVH.icon.setImageResource(R.drawable.icon_task_bindphone);
				break;
			case 2025:
				groupVH.icon.setImageResource(R.drawable.icon_task_update_avtion);
				break;
			case 2026:
				groupVH.icon.setImageResource(R.drawable.icon_task_update_location);
				break;
			case 2027:
				groupVH.icon.setImageResource(R.drawable.icon_task_sign);
				break;
			default:
				break;
			}
		}
		
		


		private void updateTaskProgress(GroupVH groupVH, AddRule rule) {
			if(rule==null)return;
			int ruleCode=rule.code;
			TaskProgress progress=null;
			// Converts the rule's total into a count of completions: for example, maxNumber 50
			// with rule 10 gives 5.
			int maxNumber=(int) (rule.maxNumber/rule.rule);//最大完成度
			// The first progress entry whose code matches is used.
			for (TaskProgress taskProgress : taskPgList) {
				if(ruleCode==taskProgress.code){
					progress=taskProgress;
					break;
				}
			}
			
			int currentProgress=0;
			// With no matching progress entry the text is cleared, so a recycled view does not
			// show another rule's progress.
			if(progress!=null){
				// Progress 30 with rule 10 gives 3, shown as 3 of 5 in gray. Progress 50 gives 5,
				// which is not below 5, so the complete text is shown in red.
				currentProgress=(int) (progress.progress/rule.rule);
				if(currentProgress<maxNumber){
					groupVH.progressText.setText(String.format(getString(R.string.task_progress_text), String.valueOf(currentProgress),String.valueOf(maxNumber)));
					groupVH.progressText.setTextColor(getResources().getColor(R.color.gray_80));
				}else{
					groupVH.progressText.setText(getString(R.string.task_complete_text));
					groupVH.progressText.setTextColor(getResources().getColor(R.color.red_f36858));
				}
			}else{
				groupVH.progressText.setText("");
				groupVH.progressText.setTextColor(getResources().getColor(R.color.gray_80));
			}
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			ChildVH childVH=null;
			// The click listener is attached only when the view is inflated. The action layout's
			// tag is the ChildVH, and childVH.rule is reset on every bind, so a click always sees
			// the rule currently shown.
			if(convertView==null){
				childVH=new ChildVH();
				convertView=View.inflate(context, R.layout.task_expandlist_childitem, null);
				childVH.conditionText1=(TextView) convertView.findViewById(R.id.task_condition1);
				childVH.conditionText2=(TextView) convertView.findViewById(R.id.task_condition2);
				childVH.actionLayout=(LinearLayout) convertView.findViewById(R.id.doAction);
				childVH.actionLayout.setOnClickListener(new DoActionOnclickListener());
				childVH.actionText=(TextView) convertView.findViewById(R.id.actionTv);
				convertView.setTag(childVH);
				childVH.actionLayout.setTag(childVH);
			}else{
				childVH=(ChildVH) convertView.getTag();
			}
			AddRule rule=getGroup(groupPosition);
			childVH.rule=rule;
			//更新描述
			updateTaskCondition(childVH,rule.detailDes);
			//更新action按钮
			updateAction(childVH,rule);
			
			return convertView;
		}
		
	

		private void updateAction(ChildVH childVH, AddRule rule) {
			if(rule==null)return;
			// Codes 1029, 1035, 1036 and unknown codes leave this null, which hides the action
			// text with INVISIBLE and keeps its space in the layout.
			String actionText = null;
			int code=rule.code;
			switch (code) {
			case 1028:
				actionText=getString(R.string.task_action_video_text);
				break;
			case 1029:
				break;
			case 1035:
				break;
			case 1036:
				break;
			case 1037:
				actionText=getString(R.string.task_action_img_text);
				break;
			case 2024:
				actionText=getString(R.string.task_action_bindphone_text);
				break;
			case 2025:
				actionText=getString(R.string.task_action_upload_text);
				break;
			case 2026:
				actionText=getString(R.string.task_action_update_text);
				break;
			case 2027:
				actionText=getString(R.string.task_action_fill_text);
				break;
			default:
				break;
			}
			if(!StringUtils.isEmpty(actionText)){
				childVH.actionText.setVisibility(View.VISIBLE);
				childVH.actionText.setText(String.format(getString(R.string.task_doaction_text),actionText));
			}else{
				childVH.actionText.setVisibility(View.INVISIBLE);
			}

		}

		private void updateTaskCondition(ChildVH childVH, String detailDes) {
			// A null description leaves both condition texts as they were.
			if(detailDes==null) return;
			// Only the first two parts of a "/"-separated description are used. Trailing empty
			// parts are kept, so "a/" gives an empty second part.
			if(detailDes.contains("/")){
				String[] splits=detailDes.split("/", -1);
				String task1=splits[0];
				if(task1!=null){
					childVH.conditionText1.setText(task1);
				}
				// Because the string contains "/", the split yields at least two parts, so index 1
				// exists: for example, "/x" gives "" and "x".
				String task2=splits[1];
				if(task2!=null){
					childVH.conditionText2.setText(task2);
				}
			}else{
				childVH.conditionText1.setText(detailDes);
				// The second line is cleared so a recycled view does not keep text from another
				// rule.
				childVH.conditionText2.setText("");
			}
			
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group has exactly one child, the detail row. getChild returns null because
			// getChildView reads the group's rule directly.
			return 1;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}


		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}



		/**
		 * Replaces the progress list reference and redraws every visible row.
		 */
		public void updateTaskInfo(List<TaskProgress> taskPgList) {
			this.taskPgList=taskPgList;
			notifyDataSetChanged();
		}
		
	}
	
	class DoActionOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.doAction){
				doOnclickTask(v);
			}
		}
		
	}
	
	
	private void doOnclickTask(View v){
		// The tag is the ChildVH stored on the action layout in getChildView.
		ChildVH childvh=(ChildVH) v.getTag();
		int code=childvh.rule.code;
		switch (code) {
		case 1028:
			// The video and image tasks go through checkShareEnable. The select screen opens from
			// its onLogon callback, whatever the value of isAction.
			ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
				@Override
				public void onLogon(boolean isAction) {
					Intent intent = new Intent(UserTaskActivity.this, SharingVideoSelectActivity.class);
					intent.putExtra("select_inter_edit_page", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			break;
		case 1029:
			break;
		case 1035:
			break;
		case 1036:
			break;
		case 1037:
			ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
				@Override
				public void onLogon(boolean isAction) {
					Intent intent = new Intent(UserTaskActivity.this, SharingImageSelectActivity.class);
					intent.putExtra("select_inter_edit_page", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			break;
		case 2024:
			// Phone binding starts with an empty number and area code, and bind type 3.
			Intent intent=new Intent(UserTaskActivity.this,VerfyPhoneActivity.class);
			intent.putExtra("extra_number", "");
			intent.putExtra("extra_area_code", "");
			intent.putExtra("extra_bind_phone_type", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		// All three profile tasks open the same user info screen.
		case 2025:
		case 2026:
		case 2027:
			Intent intent2 = new Intent(this, UserInfoActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}


	static class GroupVH{
		TextView nameText;
		TextView scoreText;
		TextView progressText;
		ImageView icon;
		ImageView indicator;
	}
	
	static class ChildVH{
		TextView conditionText1;
		TextView conditionText2;
		LinearLayout actionLayout;
		TextView actionText;
		AddRule rule;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//查询用户上次所有任务的完任务
		getRemoteUserTaskInfo();
	}


	private void getRemoteUserTaskInfo() {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SvrRstWrapper<TaskInfo>>() {
			@Override
			protected SvrRstWrapper<TaskInfo> doInBackground(Object... params) {
				// Runs on a background thread. AsyncTask then delivers the result to onPostExecute
				// on the UI thread.
				return AppLib.getInstance().userMgr.taskMgr.taskNao.queryAllUserTask();
			}

			@Override
			protected void onPostExecute(SvrRstWrapper<TaskInfo> result) {
				// A faultNo of 0 counts as success. Any other value shows the network error toast
				// and leaves the lists unchanged.
				if (result.faultNo == 0) {
					userTaskInfo = result.obj;
					if (userTaskInfo != null) {
						List<TaskProgress> normalList=userTaskInfo.uniqueTask;
						List<TaskProgress> specialList=userTaskInfo.normalTasks;
						// uniqueTask entries are added first. updateTaskProgress takes the first
						// match, so a code found in both lists uses the uniqueTask entry.
						totalTaskProgressList = new ArrayList<TaskProgress>();
						totalTaskProgressList.addAll(normalList);
						totalTaskProgressList.addAll(specialList);
						
						dailyTaskAdapter.updateTaskInfo(totalTaskProgressList);
						freshManTaskAdapter.updateTaskInfo(totalTaskProgressList);
						// Gold is shown only after a successful fetch with a non-null task info.
						userScore.setText(userTaskInfo.gold+"");
					}
				} else {
					VToast.makeShort(R.string.svr_network_err);
				}
			}
		});
	}

}
