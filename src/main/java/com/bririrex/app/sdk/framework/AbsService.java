/*
 * Base for SDK services that deliver integer-keyed messages to registered observers. register
 * wraps each observer with a priority level and keeps one list per message id, sorted highest
 * level first. It may also replay stored data for that id. notifyMessage walks that list in order
 * and can stop at the first observer that reports handling the message. Subclasses implement
 * preInit, init and initData, and destroy drops all registrations.
 */
package com.bririrex.app.sdk.framework;

import android.content.Context;

import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsService {

	public String TAG = this.getClass().getSimpleName();
	/**
	 * Message id to observers. The lists are CopyOnWriteArrayList, so notifyMessage iterates a
	 * snapshot while observers register or unregister.
	 */
	private Map<Integer, List<MyObserver>> msgMap;
	/**
	 * Per-id data that register hands straight to a newly registered observer; destroy does not
	 * clear it.
	 */
	private Map<Integer, Object> msgDataMap;
	public Context mContext;
    private static final int MIN_LEVEL = 0;
    private static final int MAX_LEVEL = 1000;
    
	/**
	 * Pairs an observer with a priority clamped to 0..1000, so a request of 1500 becomes 1000 and
	 * -5 becomes 0.
	 */
	private static class MyObserver implements Comparable<MyObserver>{
        
	    private int level = MIN_LEVEL;
	    public IMsgObserver observer;
	    
	    public MyObserver(int requestedLevel, IMsgObserver ob){
	        if(requestedLevel < MIN_LEVEL){
	            requestedLevel = MIN_LEVEL;
	        }else if(requestedLevel > MAX_LEVEL){
	            requestedLevel = MAX_LEVEL;
	        }
	        level = requestedLevel;
	        observer = ob;
	    }
	    
        @Override
        public int compareTo(MyObserver o) {
            if(o == null){
                return -1;
            }
            if(o.level > this.level) {
                return 1;
            }
            else if(o.level < this.level) {
                return -1;
            }
            return 0;
        }
	}

	public AbsService(Context context) {
		mContext = context;
		initInner();
	}

	private void initInner() {
		msgMap = new ConcurrentHashMap<>();
        msgDataMap = new ConcurrentHashMap<>();
	}
	
	public void destroy() {
		msgMap.clear();
	}

	public Context getContext() {
		return mContext;
	}

	// 初始化之前必要的数据设置
	public abstract void preInit();

	// SDK服务初始化
	public abstract void init();

	// SDK初始化完成后获取初始化数据
	public abstract void initData();

	/**
	 * Shorthand that stops delivery at the first observer returning true.
	 */
	public void notifyMessage(int msgid, Object msgData) {
		notifyMessage(msgid, msgData, true);
	}

	public void register(int msgid, IMsgObserver ob) {
		// Registers at level 0, the lowest priority, so this observer runs after any observer with
		// a higher level.
		register(msgid, 0, ob);
	}

	public void unRegister(IMsgObserver ob) {
		if (ob == null)
			return;
		// Removes the observer from the list of every message id; where a list lacks it,
		// remove(null) leaves that list unchanged.
		for (Map.Entry<Integer, List<MyObserver>> entry : msgMap.entrySet()) {
			List<MyObserver> l_ob = entry.getValue();
			MyObserver myob = null;
			for (MyObserver mo : l_ob) {
				if (mo.observer.equals(ob)) {
					myob = mo;
					break;
				}
			}
			l_ob.remove(myob);
		}
	}
	
    public void notifyMessage(int msgID, Object msgData, boolean onlyTopNotify) {
        
        // 该消息过于频繁，不打印日志
        if (msgID != GlobalMsgID.TRACK_G_SENSOR_CHANGE) {
            VLog.v(TAG, "IMsgArrival msgID: " + "0x" + Integer.toHexString(msgID) + "  msgData: " + msgData);
        }
        
        // 判断是否有观察者
        List<MyObserver> observers = msgMap.get(msgID);

        if(observers == null){
            return;
        }
        // flag holds the latest observer's result. With onlyTopNotify true, the loop breaks as
        // soon as one observer returns true, so lower-level observers never see the message.
        boolean flag = false;
        Iterator<MyObserver> it = observers.iterator();
        while(it.hasNext()){
            MyObserver entry = it.next();
            // An exception from one observer is logged, and delivery continues with the next
            // observer.
            try{
                flag = entry.observer.msgArrival(msgID, msgData);
            }catch(Exception e){
                VLog.e(TAG, e);
            }

            if (flag && onlyTopNotify){
                break;
            }
        }
    }
    
    public void register(int msgID, int level, IMsgObserver ob) {
    	if(ob == null)
    		return;
		// 若没有该观察者，则建立新的观察者列表
		List<MyObserver> observers = msgMap.get(msgID);
		// The list for this id is created on its first registration.
		if (null == observers) {
		    observers = new CopyOnWriteArrayList<MyObserver>();
			msgMap.put(msgID, observers);
		}

		boolean exist = false;
		Iterator<MyObserver> it = observers.iterator();
		while(it.hasNext()){
			MyObserver entry = it.next();
			// An observer already registered for this id keeps its original level, so a second
			// call with a different level changes nothing.
			if(entry.observer.equals(ob)){
				exist = true;
				break;
			}
		}
		if(!exist){
		    MyObserver myob = new MyObserver(level, ob);
			observers.add(myob);
			// Re-sorting after each add keeps the highest-level-first order that notifyMessage
			// relies on.
			Collections.sort(observers);
		}

		// Data stored for this id is delivered at once to the given observer, even if it was
		// already registered.
		Object data = msgDataMap.get(msgID);
		if (data != null) {
			ob.msgArrival(msgID, data);
		}
	}

	public void unRegister(int msgID, IMsgObserver ob) {
	    if(ob == null)
	        return;
	    // Ids with no list are ignored, and an observer that is not in the list leaves it
	    // unchanged.
	    if (!msgMap.containsKey(msgID))
	        return;
	    List<MyObserver> l_ob = msgMap.get(msgID);
	    MyObserver myob = null;
	    for(MyObserver mo : l_ob){
	        if(mo.observer.equals(ob)){
	            myob = mo;
	            break;
	        }
	    }
	    l_ob.remove(myob);
	}
}
