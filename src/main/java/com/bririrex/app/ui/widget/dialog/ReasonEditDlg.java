/*
 * Single-choice reason dialog: the user either ticks one of the supplied reasons in a list or
 * types free text, and getReason returns whichever is active. The shared field currentSelectIndex
 * decides the mode. The list click, the text box touch and the text watcher all update it and
 * recolor the confirm button, and ReasonAdapter reads it to draw the checkboxes. Show and dismiss
 * calls from other threads, plus text and cancel-button updates, go through uiHandler messages.
 * The constructor inflates the layout, sizes the list to fit every reason and wires the listeners,
 * so the dialog is usable right after construction.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.List;

public class ReasonEditDlg extends VDialog {
    private TextView title;
    private TextView cancel;
    private TextView confirm;
    private EmojiconEditText text;
    private TextView textNum;
    private TextView hint;
    private DisplayMetrics dm;
    private ListView reasonListView;
    private ReasonAdapter reasonAdapter;
    private List<String> reasons;
    /**
     * Format string from resources; it receives a "remaining/max" string such as "68/80" as its
     * only argument.
     */
    private String wordHintFormat;
    private int dlgWidth, dlgHeight;
    /**
     * Index into reasons of the ticked row, or INVALID_INDEX when free-text mode is active; the
     * dialog starts in free-text mode.
     */
    private int currentSelectIndex = INVALID_INDEX;
    /**
     * Set only by the cancel button, before onCancel and dismiss run, so code reacting to either
     * can tell a cancel from a confirm.
     */
    private boolean isCancel;
    /**No more than 80 words*/
    public static final int WORD_DESC = 80;
    
    private static int INVALID_INDEX = -1;
    /**
     * Message codes handled by uiHandler; the methods that may be called off the UI thread post
     * one of these.
     */
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;
    
    /**
     * The content width is fixed to dlgWidth and its height wraps; a null reasons list gives an
     * empty list sized to zero height.
     */
    public ReasonEditDlg(Context context, String title, int dlgWidth, int dlgHeight, List<String> reasons) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        this.reasons = reasons;
        dm = context.getResources().getDisplayMetrics();
        View contentView = View.inflate(context, R.layout.reason_edit_dialog, null);
        this.setContentView(contentView,
                new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.title = (TextView) findViewById(R.id.title);
        if(!StringUtils.isEmpty(title)) {
            this.title.setText(title);
        }

        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        this.text = (EmojiconEditText) findViewById(R.id.info_text);
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.textNum = (TextView) findViewById(R.id.info_word_num_text);
        wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
        // Starts the counter at the full allowance, "80/80", before any text is typed.
        this.textNum.setText(MessageFormat.format(wordHintFormat, WORD_DESC + "/" + WORD_DESC));
        
        reasonListView = (ListView) findViewById(R.id.reason_list);
        reasonAdapter = new ReasonAdapter();
        reasonListView.setAdapter(reasonAdapter);
        // Called after setAdapter because it reads the adapter's count; with no adapter the method
        // returns without resizing.
        setListViewHeightBasedOnChildren(reasonListView);
        initListener();
    }
    
    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isCancel = true;
                ReasonEditDlg.this.onCancel();
                ReasonEditDlg.this.dismiss();
            }
        });
        // Caps input at 80 characters, equal to WORD_DESC, so the remaining count shown in
        // afterTextChanged stays between 0 and 80.
        text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(80)});
        
        // Confirm starts disabled because the dialog opens in free-text mode with an empty box.
        confirm.setEnabled(false);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing 12 characters passes "68/80" into wordHintFormat.
                textNum.setText(MessageFormat.format(wordHintFormat, (WORD_DESC - s.length())+"/"+WORD_DESC));
                // In free-text mode confirm depends on the box being non-empty; with a reason
                // ticked it stays enabled even when the text becomes empty.
                if (currentSelectIndex == INVALID_INDEX) {
                    if (s.length() > 0) {
                        confirm.setTextColor(context.getResources().getColor(R.color.comm_theme_color));
                        confirm.setEnabled(true);
                    } else {
                        confirm.setTextColor(context.getResources().getColor(R.color.gray_80));
                        confirm.setEnabled(false);
                    }
                } else {
                    confirm.setTextColor(context.getResources().getColor(R.color.comm_theme_color));
                    confirm.setEnabled(true);
                }
            }
        });
        
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Touching the box switches to free-text mode. Confirm is enabled only if
                    // the box already holds text. Returning false lets the EditText
                    // still handle the touch for focus and cursor placement.
                    currentSelectIndex = INVALID_INDEX;
                    boolean hasText = text.length() > 0;
                    confirm.setTextColor(context.getResources().getColor(hasText ? R.color.comm_theme_color : R.color.gray_80));
                    confirm.setEnabled(hasText);
                    reasonAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is set before the text is cleared: setText("") fires afterTextChanged,
                // which then sees a selected row and keeps confirm enabled instead of disabling it
                // for the empty box.
                currentSelectIndex = position;
                confirm.setTextColor(context.getResources().getColor(R.color.comm_theme_color));
                confirm.setEnabled(true);
                text.clearFocus();
                text.setText("");
                // Redraws the rows so only the new position shows the full checkbox.
                reasonAdapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * Empty hook run by the cancel button before dismissal; callers override it to react to
     * cancel.
     */
    public void onCancel() {
        
    }
    
    @Override
	public void dismiss() {
		// On the main thread the dialog closes at once; from another thread the request is posted
		// as DISMISS_DLG, and uiHandler then calls the superclass dismiss rather than this
		// override.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			super.dismiss();
		} else {
			Message msg = uiHandler.obtainMessage(DISMISS_DLG);
			uiHandler.sendMessage(msg);
		}
	}
    
	public EmojiconEditText getEditTextView(){
		  return text;
	}
    
    /**
     * Returns the ticked reason's text, or the box content when in free-text mode.
     */
    public String getReason() {
        if (currentSelectIndex == INVALID_INDEX) {
            return text.getString();
        } else {
            return reasons.get(currentSelectIndex);
        }
    }
    
    /**
     * Returns the box content regardless of any ticked reason.
     */
    public String getText() {
    	return text.getString();
    }
    
    public boolean isCancel() {
        return this.isCancel;
    }

    public void setCancelBtnText(String text) {
        cancel.setText(text);
    }

    /**
     * Posted through uiHandler; it toggles the cancel button's clickability, not its enabled look.
     */
    public void setCancelButtonEnable(boolean enabled) {
        Message msg = uiHandler.obtainMessage(UPATE_BUTTON, enabled);
        uiHandler.sendMessage(msg);
    }
    
    public void setConfirmBtnText(String text) {
        confirm.setText(text);
    }

    /**
     * Confirm has no action of its own, so dismissing the dialog and reading getReason are left to
     * this listener.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }
    /**
     * Null or empty hints become an empty hint rather than being passed on.
     */
    public void setHint(String hint) {
        if (StringUtils.isEmpty(hint)) {
        	this.text.setHint("");
        }else {
        	this.text.setHint(hint);
        }
    }
    
    /**
     * Sets the list's layout height from the fixed row height and the divider height, using the
     * adapter's row count.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        // Without an adapter the layout height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        // Assumes every row has the fixed reason_list_item_height. Example: 3 reasons at 48px with
        // 1px dividers gives 3*48 + 2*1 = 146px. With 0 reasons the divider term is zero.
        int totalHeight = context.getResources().getDimensionPixelSize(R.dimen.reason_list_item_height) * listAdapter.getCount();
        // listAdapter.getCount()返回数据项的数目
        ViewGroup.LayoutParams param = listView.getLayoutParams();
        param.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        VLog.v("VDialog", "totalHeight = " +param.height);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(param);
    }
    
    @Override
    public void show() {
		// Before showing, VDialog.dismissDialog is called with the same tag that was passed to the
		// super constructor.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			VDialog.dismissDialog("waiting_cancel_dlg");
			super.show();
		} else {
			// Off the main thread the show is posted as SHOW_DLG, so it happens later, while the
			// cursor step below runs at once.
			Message msg = uiHandler.obtainMessage(SHOW_DLG);
			uiHandler.sendMessage(msg);
		}
        // Moves the cursor to the end of any existing text: "late" gives index 4 and an empty box
        // gives 0. A failing setSelection is logged and does not stop show.
        int index = 0;
        if (text.getString() != null
                && text.getString().length() > 0) {
            index = text.getString().length();
        }
        try{
            text.setSelection(index);
        } catch(Exception e){
            VLog.e("VDialog",e);
        }
    }
    
    /**
     * Posted through uiHandler, which puts the string into the text box; that also fires
     * afterTextChanged, updating the counter and the confirm button.
     */
    public void updateContentText(String text) {
        Message msg = uiHandler.obtainMessage(UPATE_TEXT, text);
        uiHandler.sendMessage(msg);
    }
    
    @Override
    public void show(int day) {
		// Uses the same thread routing as show(), carrying day in msg.arg1, but places no cursor.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			VDialog.dismissDialog("waiting_cancel_dlg");
			super.show(day);
		} else {
			Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
			msg.arg1 = day;
			uiHandler.sendMessage(msg);
		}
    }
    
    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * constructed the dialog. Exceptions inside handleMessage are caught and dropped.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	try {
	            switch (msg.what) {
	                case UPATE_TEXT:
	                    text.setString((String) msg.obj);
	                    break;
	                case UPATE_BUTTON:
	                    cancel.setClickable((Boolean) msg.obj);
	                    break;
	                case DISMISS_DLG:
	                	// Calls the superclass directly, because calling this class's dismiss or
	                	// show here would run the thread check again.
	                	ReasonEditDlg.super.dismiss();
	                	break;
	                case SHOW_DLG:
	                	VDialog.dismissDialog("waiting_cancel_dlg");
	                	ReasonEditDlg.super.show();
	                	break;
	                case SHOW_TIME_DLG:
	                	VDialog.dismissDialog("waiting_cancel_dlg");
	                	ReasonEditDlg.super.show(msg.arg1);
	                	break;
	
	            }
			} catch (Exception e) {
			}
        }
    };
    
    /**
     * Feeds reasons to the list, one row per entry, with a checkbox that is full only for
     * currentSelectIndex.
     */
    class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, which also gives the list a height of zero.
            return reasons == null ? 0 : reasons.size();
        }

        @Override
        public String getItem(int position) {
            return reasons == null ? "" : reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows inflate the item layout and keep their views in a ViewHolder tag; recycled
            // rows reuse that holder and are only rebound.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.reason_list_item, null);
                viewHolder.selectBtn = (ImageView) convertView.findViewById(R.id.reason_select_iv);
                viewHolder.reasonTv = (EmojiconTextView) convertView.findViewById(R.id.reason_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            viewHolder.posstion = position;
            upDateHold(viewHolder);
            
            return convertView;
        }
        
        private void upDateHold(ViewHolder holder) {
            
            // Rows are rebound on each notifyDataSetChanged, so a changed selection repaints every
            // visible checkbox.
            if (holder.posstion == currentSelectIndex) {
                holder.selectBtn.setImageResource(R.drawable.comm_img_checkbox_full);
            } else {
                holder.selectBtn.setImageResource(R.drawable.comm_img_checkbox_empty_gray);
            }
            
            holder.reasonTv.setString(getItem(holder.posstion));
        }
        
    }
    
    /**
     * Cached row views plus the position they were last bound to.
     */
    public static class ViewHolder {
        public int posstion;
        public ImageView selectBtn;
        public EmojiconTextView reasonTv;
    }
    
}
