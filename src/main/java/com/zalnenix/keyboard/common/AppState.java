package com.zalnenix.keyboard.common;

import android.app.Activity;

import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.bledata.Parameter;

import java.util.Stack;

/**
 * App-wide state: the open activities, the database wrapper and the live normal parameter set.
 */
public class AppState {
	private static AppState appState;
	private Stack<Activity> activityStack = new Stack<Activity>();
	private UseDataBase db;
	private Parameter parameter;

	private AppState() {
	}

	public static synchronized AppState getAppState() {
		if (appState == null) {
			appState = new AppState();
		}
		return appState;
	}

	public void pushOneActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes and finishes the activity. A second call for the same activity only finishes it again.
	 */
	public void popOneActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}

	public UseDataBase getDb() {
		return db;
	}

	public void setDb(UseDataBase db) {
		this.db = db;
	}

	public Parameter getParameter() {
		return parameter;
	}

	public void setParameter(Parameter parameter) {
		this.parameter = parameter;
	}
}
