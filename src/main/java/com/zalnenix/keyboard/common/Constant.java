/*
 * Holds app-wide constants: three Bluetooth UUID strings for a main service and its write and read
 * channels, plus plain string values named after login, device, mouse, upgrade and red-point
 * state. Several fields are public static but not final, so any code can reassign them.
 * BLUETOOTH_DEVICE_LIST is one mutable list shared by the whole process.
 */
package com.zalnenix.keyboard.common;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量类
 */
public class Constant {
	
	
	//keyboard
	/**
	 * 蓝牙主服务UUID
	 */
	public static final String Bluetooth_MAIN_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
	
	/**
	 * 蓝牙写通道UUID
	 */
	public static final String Bluetooth_WRITE_UUID ="6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
	
	/**
	 * 蓝牙读通道UUID
	 */
	public static final String Bluetooth_READ_UUID ="6E400003-B5A3-F393-E0A9-E50E24DCCA9E";
	
	
	
	/**
	 * 判断是否是第一次登录
	 */
	public static final String ISFirstLogin = "ISFirstLogin";
	/**
	 * 键盘名字
	 */
	public static final String TAC_NAME = "name";
	/**
	 * 固件版本
	 */
	public static final String FIRM_VERSION = "Firm_Version";
	/**
	 * 应用版本
	 */
	public static final String VERSION = "Version";
	/**
	 * 设备MAC地址
	 */
	public static final String DEVICE_ADDRESS = "device_address";
	
	/**
	 * 记录主页面设备的类型
	 */
	public  static String  DEVICE_TYPE = "device_type";
	
	/** 
	 * 记录我的设备列表中设备的类型
	 */
	public static String MY_DEVICE_TYPE = "my_device_type";
	
	
	/**
	 * 重启
	 */
	public static final String RESTART = "restart";
	
	/**
	 * Not final, so other code can overwrite it at any time, and every reader sees the last value
	 * written.
	 */
	public static String COPYNAME = "";
	
	/**
	 * keyboard
	 */
	public static  String KEYBOARD_COPYNAME = "";
	
	/**
	 * 鼠标类型
	 */
    public static final String MOUSE_TYPE = "mouse_type";
    
    /**
     * 鼠标DPI类型
     */
    public static final String DPI_TYPE = "dpi_type";
    
    /**
     * 移动蓝牙集合
     */
    public static List<BluetoothDevice> BLUETOOTH_DEVICE_LIST = new ArrayList<>();
    
    /**
     * 是否需要配置文件升级
     */
    public static String ISNEEDUPDATE = "if_need_update";
    
    
    /**
     * The three RED_POINT values are also non-final strings and can be changed at run time, like
     * COPYNAME.
     */
    public static String RED_POINT_SETTINGS = "fragment_settings_point";
    
    public static String RED_POINT_ABOUT = "fragment_about_point";
    
    public static String RED_POINT_CHECK = "fragment_check_point";
    
}
