/*
 * Keeps six playback strings in static fields backed by a MusicStory.json file: history, MyHeart,
 * MySongs, scan path, the playing list and its position. An older SharedPreferences store is used
 * to seed that file. Until getMusicStoryData runs, the plain getters return empty strings. That
 * method loads the JSON file if it exists; otherwise it copies the preference values and writes a
 * new file. Each plain setter updates one field and rewrites the whole file through setjson. The
 * methods ending in SP read and write the preference store directly, and two readers return a text
 * file's contents as a string.
 */
package com.zensalin.myClass;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensalin.Uitl.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 储存音乐播放数据，播放记录，正在播放列表，我的喜欢，我的歌单
 */
public class Music_SP {

	static String PlayHistory="";
	static String MyHeart="";
	static String MySongs="";
	static String ScanningPath="";
	static String PlayingList="";
	static String PlayingListPosition="";

	/**
	 * The path is fixed when the class loads, using FileUtils.getMorinPath().
	 */
	public static String path = FileUtils.getMorinPath()+"/MusicStory.json";

	public static void getMusicStoryData(Context context){
		// Once the JSON file exists it takes precedence, and the preferences are read only to
		// create the file the first time.
		if (new File(path).exists()){
			getjson(readTxtFile(path));
		}else {
			PlayHistory=getPlayHistorySP(context);
			MyHeart=getMyHeartSP(context);
			MySongs=getMySongsSP(context);
			ScanningPath=getScanningPathSP(context);
			// Index 0 of the preference list is the playing list, and index 1 is its position.
			PlayingList=getPlayingListSP(context).get(0);
			PlayingListPosition=getPlayingListSP(context).get(1);
			setjson();
		}
	}


	/**
	 * Writes all six fields every time, so any setter saves the complete state. JSON and IO errors
	 * are only printed.
	 */
	static void setjson(){
		JSONObject object =new JSONObject();
		try {
			object.put("PlayHistory",PlayHistory);
			object.put("MyHeart",MyHeart);
			object.put("MySongs",MySongs);
			object.put("ScanningPath",ScanningPath);
			object.put("PlayingList",PlayingList);
			object.put("PlayingListPosition",PlayingListPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = object.toString();

		try {
			FileWriter fw = new FileWriter(path);
			fw.write(content);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	static void getjson(String str){
		// readTxtFile returns an empty string rather than null, which makes the JSONObject
		// constructor throw. That exception is caught and every field keeps its value. A missing
		// key stops reading, so fields read before it are updated and the rest keep their values.
		if (str==null)return;
		try {
			JSONObject object=new JSONObject(str);
			PlayHistory=object.getString("PlayHistory");
			MyHeart=object.getString("MyHeart");
			MySongs=object.getString("MySongs");
			ScanningPath=object.getString("ScanningPath");
			PlayingList=object.getString("PlayingList");
			PlayingListPosition=object.getString("PlayingListPosition");
		} catch (JSONException mE) {
			mE.printStackTrace();
		}
	}

	/**
	 * 播放历史
	 */
	public static String getPlayHistory(Context context) { return PlayHistory;}


	public static void setPlayHistory(String data, Context context) {
		 // Every backslash is removed before saving; for example, the text x\/y becomes x/y.
		 PlayHistory=data.replace("\\","");
		setjson();
	}


	/**
	 * 我的喜欢
	 */
	public static String getMyHeart(Context context) {   return MyHeart;}


	/**
	 * 我的歌单
	 */
	public static String getMySongs(Context context) {    return MySongs; }


	/**
	 * 获取正在播放列表及播放位置
	 */
	public static List<String> getPlayingList(Context context) {

		// Always two entries: the playing list, then its position as the decimal text written by
		// setPlayingList.
		List<String> stringList=new ArrayList<>();
		stringList.add(PlayingList);
		stringList.add(PlayingListPosition);
		return stringList;
	}


	public static void setPlayingList(Context context,String data, int position) {

		PlayingList=data.replace("\\","");
		// The position is kept as text; for example, 5 becomes "5".
		PlayingListPosition=String.valueOf(position);
		setjson();
	}



	/**
	 * 获取扫描路径
	 */
	public static String getScanningPath(Context context) {     return ScanningPath;}


	public static void setScanningPath(String data, Context context) {
		 ScanningPath=data.replace("\\","");
		setjson();
	}

	private static SharedPreferences share(Context context) {
		// Returns null for a null context or when getSharedPreferences throws.
		if (context==null)return null;
		SharedPreferences preferences=null;
		try {
			preferences = context.getSharedPreferences("MusicStory",
					Context.MODE_MULTI_PROCESS);
		}catch (Exception e){
			return null;
		}
		return preferences;

	}

	/**
	 * 播放历史
	 */
	public static String getPlayHistorySP(Context context) {
		return share(context).getString("PlayHistory","");
	}

	public static boolean setPlayHistorySP(String data, Context context) {
		SharedPreferences.Editor editor=share(context).edit();
		editor.putString("PlayHistory",data);
		// commit writes synchronously, and its boolean result is returned to the caller.
		return editor.commit();
	}


	/**
	 * 我的喜欢
	 */
	public static String getMyHeartSP(Context context) {
		return share(context).getString("MyHeart","");
	}
	/**
	 * 我的喜欢
	 */
	public static boolean setMyHeartSP(String data, Context context) {
		SharedPreferences.Editor editor=share(context).edit();
		editor.putString("MyHeart",data);
		return editor.commit();
	}

	/**
	 * 我的歌单
	 */
	public static String getMySongsSP(Context context) {
		return share(context).getString("MySongs","");
	}
	/**
	 * 我的歌单
	 */
	public static boolean setMySongsSP(String data, Context context) {
		SharedPreferences.Editor editor=share(context).edit();
		editor.putString("MySongs",data);
		return editor.commit();
	}


	/**
	 * 获取正在播放列表及播放位置
	 */
	public static List<String> getPlayingListSP(Context context) {
		try {
			List<String> stringList=new ArrayList<>();
			stringList.add(share(context).getString("PlayingList",""));
			stringList.add(share(context).getString("PlayingListPosition",""));
			return stringList;
		}catch (Exception e){
			List<String> stringList=new ArrayList<>();
			stringList.add(share(context).getString("PlayingList",""));
			stringList.add(String.valueOf(0));
			return stringList;
		}
	}

	/**
	 * 设置正在播放列表及播放位置
	 */
	public static void setPlayingListSP(Context context,String data, int position) {
		// The list and the position are committed by two separate editors, one after the other.
		SharedPreferences.Editor editor=share(context).edit();
		editor.putString("PlayingList",data);
		editor.commit();
		SharedPreferences.Editor editor2=share(context).edit();
		editor2.putString("PlayingListPosition",String.valueOf(position));
		editor2.commit();
	}


	/**
	 * 获取扫描路径
	 */
	public static String getScanningPathSP(Context context) {
		return share(context).getString("ScanningPath","");
	}


	public static void setScanningPathSP(String data, Context context) {
		SharedPreferences.Editor editor=share(context).edit();
		editor.putString("ScanningPath",data);
		editor.commit();
	}


	/**
	 * Reads only files whose name ends in json, decoded as UTF-8. A newline is appended after each
	 * line, so non-empty content ends with one. Directories, other names and read failures give an
	 * empty string.
	 */
	public static String readTxtFile(String filePath) {
		File file = new File(filePath);
		String fileContent = "";
		if (!file.isDirectory()) {
			if (file.getName().endsWith("json")) {
				try {
					InputStream instream = new FileInputStream(file);

					InputStreamReader inputreader = new InputStreamReader(
							instream, "UTF-8");
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					// 分行读取
					while ((line = buffreader.readLine()) != null) {
						fileContent += line  + "\n";
					}
					instream.close();
				} catch (FileNotFoundException e) {
					ShowMessage.showLog("The File doesn't not exist.");
				} catch (IOException e) {
					ShowMessage.showLog(e.getMessage());
				}
			}
		}
		return fileContent;
	}


	/**
	 * Same line-by-line read, but decoded as GBK and accepting any existing regular file. The
	 * content is logged. A missing file returns an empty string, and an error returns whatever was
	 * read before it.
	 */
	public static String readTxtFile2(String filepath){
		String txt="";
		try{
			File filename = new File(filepath);
			if (filename.isFile()&&filename.exists()){
				InputStreamReader reader= new InputStreamReader(new FileInputStream(filename),"GBK");
				BufferedReader br = new BufferedReader(reader);
				String line;
				// 读到末尾为止，结束时 line 为 null
				do {
					line=br.readLine();
					if (line != null) txt += line + "\n";
				} while (line != null);
				reader.close();
		    	ShowMessage.showLog("内容："+txt);
				return txt;
			}else {
				ShowMessage.showLog("找不到指定的文件");
				System.out.println("找不到指定的文件");
			}

		}catch (Exception e){
			System.out.println("读取文件内容出错");
			ShowMessage.showLog("读取文件内容出错");
			e.printStackTrace();
		}
		return txt;
	}

}
