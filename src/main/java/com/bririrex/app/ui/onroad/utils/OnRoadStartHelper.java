/*
 * Opens the topic detail screen by topic id or by city name once the connection dialog helper runs
 * its callback. Both short overloads call the five-argument form, which builds the intent.
 */
package com.bririrex.app.ui.onroad.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IntDef;

import com.bririrex.app.ui.onroad.activity.TopicDetailActivity;
import com.bririrex.app.ui.util.DeviceConnectUtils;

public class OnRoadStartHelper {


  public static final int ENTER_FROM_STORY_TAB = 1;
  public static final int ENTER_FROM_TOPIC_LIST = 2;

  @IntDef({ENTER_FROM_STORY_TAB, ENTER_FROM_TOPIC_LIST})
  public @interface Interfrom {

  }

  public static void routeToTopicDetail(Context context, long topicId, int topicType,
      @Interfrom int enterFrom) {
    routeToTopicDetail(context, topicId, topicType, null, enterFrom);
  }

  /**
   * City-based entries pass no topic id and a fixed topic type of 2.
   */
  public static void routeToTopicDetail(Context context, String cityName,
      @Interfrom int enterFrom) {
    routeToTopicDetail(context, null, 2, cityName, enterFrom);
  }

  public static void routeToTopicDetail(final Context context, final Long topicId, int topicType,
      String cityName, @Interfrom int enterFrom) {
    DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() -> {
      Intent intent = new Intent(context, TopicDetailActivity.class);
      // The context may not be an activity, and starting an activity from a non-activity context
      // requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (topicId != null) {
        intent.putExtra("topic_id", topicId);
      }
      if (cityName != null && !cityName.isEmpty()) {
        intent.putExtra("cityName", cityName);
      }
      intent.putExtra("key_entry_type_intent", enterFrom);
      intent.putExtra("topic_type", topicType);
      context.startActivity(intent);
    });
  }
}
