/*
 * Holds one set of device settings as int and int-array fields plus a nested State_Mask. Plain
 * getters and setters store and return the caller's own objects. deepClone makes an independent
 * copy by running the whole object graph through Java serialization, which is why this class and
 * State_Mask implement Serializable. Callers who want to change a copy's arrays without touching
 * the original should clone first, since the accessors share references.
 */
package com.zalnenix.keyboard.enitity.bledata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Parameter implements Serializable {
	/**
	 * This must stay Serializable, because deepClone writes this nested object along with the
	 * rest. A non-serializable value here would make that write fail.
	 */
	private State_Mask DeviceState;
	private int LR3DPmode;
	private int MicVolume;
	private int HeadseMix;
	private int[] ADSDelay;
	private int Snipe_X;
	private int Snipe_Y;
	private int Quick;
	private int walk;
	private int Mouse_TrackType;
	private int[] Mouse_XY;
	private int[] Correction_A;
	private int[] Mouse_Speed_X;
	private int[] Mouse_Speed_Y;
	private int[] Track;
	private int Mouse_Deadzone;
	private int Mouse_DPI;
	private int[] REV1;
	private int[] REV2;
	private int[] REV3;
	/**
	 * Each deadzone axis is its own int; nothing here keeps X and Y equal or within a range.
	 */
	private int GameDeadzone_X;

	private int GameDeadzone_Y;
	private int Correction_B;
	private int[] KeyMove;
	private int[] REV0;
	private int[] REV5;

	/**
	 * Returns an Object that callers cast to Parameter, or null if writing or reading back fails.
	 */
	public Object deepClone() {
		// 将对象写到流里
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			// Writes this object and everything it reaches, including State_Mask and every int
			// array, into the buffer as one graph.
			oo.writeObject(this);
			// 从流里读出来
			ByteArrayInputStream bi = new ByteArrayInputStream(
					bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			// Reading back builds fresh arrays and a fresh State_Mask, so the copy shares no
			// reference with this object. For example, changing copy.getTrack()[0] leaves this
			// object's Track untouched.
			return (oi.readObject());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// This is reached only after one of the two catches. A caller that uses the result without
		// a null check would throw.
		return null;
	}

	public int[] getKeyMove() {
		return KeyMove;
	}

	public void setKeyMove(int[] keyMove) {
		KeyMove = keyMove;
	}

	public int getLR3DPmode() {
		return LR3DPmode;
	}

	public void setLR3DPmode(int lR3DPmode) {
		LR3DPmode = lR3DPmode;
	}

	public int[] getREV0() {
		return REV0;
	}

	public void setREV0(int[] rEV0) {
		REV0 = rEV0;
	}

	public State_Mask getDeviceState() {
		return DeviceState;
	}

	public void setDeviceState(State_Mask deviceState) {
		DeviceState = deviceState;
	}

	public int getSnipe_X() {
		return Snipe_X;
	}

	public void setSnipe_X(int snipe_X) {
		Snipe_X = snipe_X;
	}

	public int getSnipe_Y() {
		return Snipe_Y;
	}

	public void setSnipe_Y(int snipe_Y) {
		Snipe_Y = snipe_Y;
	}

	public int getQuick() {
		return Quick;
	}

	public void setQuick(int quick) {
		Quick = quick;
	}

	public int getWalk() {
		return walk;
	}

	public void setWalk(int walk) {
		this.walk = walk;
	}

	public int getMicVolume() {
		return MicVolume;
	}

	public void setMicVolume(int micVolume) {
		MicVolume = micVolume;
	}

	public int getHeadseMix() {
		return HeadseMix;
	}

	public void setHeadseMix(int headseMix) {
		HeadseMix = headseMix;
	}

	public int[] getADSDelay() {
		return ADSDelay;
	}

	public void setADSDelay(int[] aDSDelay) {
		ADSDelay = aDSDelay;
	}

	public int[] getREV1() {
		return REV1;
	}

	public void setREV1(int[] rEV1) {
		REV1 = rEV1;
	}

	public int[] getREV2() {
		return REV2;
	}

	public void setREV2(int[] rEV2) {
		REV2 = rEV2;
	}

	public int[] getMouse_Speed_X() {
		return Mouse_Speed_X;
	}

	public void setMouse_Speed_X(int[] mouse_Speed_X) {
		Mouse_Speed_X = mouse_Speed_X;
	}

	public int[] getMouse_Speed_Y() {
		return Mouse_Speed_Y;
	}

	public void setMouse_Speed_Y(int[] mouse_Speed_Y) {
		Mouse_Speed_Y = mouse_Speed_Y;
	}

	public int getMouse_Deadzone() {
		return Mouse_Deadzone;
	}

	public void setMouse_Deadzone(int mouse_Deadzone) {
		Mouse_Deadzone = mouse_Deadzone;
	}

	public int getMouse_DPI() {
		return Mouse_DPI;
	}

	public void setMouse_DPI(int mouse_DPI) {
		Mouse_DPI = mouse_DPI;
	}

	public int[] getREV3() {
		return REV3;
	}

	public void setREV3(int[] rEV3) {
		REV3 = rEV3;
	}

	public int[] getMouse_XY() {
		return Mouse_XY;
	}

	public void setMouse_XY(int[] mouse_XY) {
		Mouse_XY = mouse_XY;
	}

	public int getMouse_TrackType() {
		return Mouse_TrackType;
	}

	public void setMouse_TrackType(int mouse_TrackType) {
		Mouse_TrackType = mouse_TrackType;
	}

	public int[] getTrack() {
		return Track;
	}

	public void setTrack(int[] track) {
		Track = track;
	}

	public int getGameDeadzone_X() {
		return GameDeadzone_X;
	}

	public void setGameDeadzone_X(int gameDeadzone_X) {
		GameDeadzone_X = gameDeadzone_X;
	}

	public int getGameDeadzone_Y() {
		return GameDeadzone_Y;
	}

	public void setGameDeadzone_Y(int gameDeadzone_Y) {
		GameDeadzone_Y = gameDeadzone_Y;
	}

	public int[] getCorrection_A() {
		return Correction_A;
	}

	public void setCorrection_A(int[] correction_A) {
		Correction_A = correction_A;
	}

	public int getCorrection_B() {
		return Correction_B;
	}

	public void setCorrection_B(int correction_B) {
		Correction_B = correction_B;
	}

	public int[] getREV5() {
		return REV5;
	}

	public void setREV5(int[] rEV5) {
		REV5 = rEV5;
	}

}
