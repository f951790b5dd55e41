/*
 * Shows the user's song cards from the shared myVar.SongsCard_List in a three-column grid and lets
 * the user create, rename, delete, clear and open them. LoadAllSongs refills that list from
 * myVar.localFC and then calls resCardList, which builds a fresh adapter over it, so each store
 * change is followed by one of these two calls. onResume reloads every time the page becomes
 * visible. Opening a card copies its name, cover and songs into myVar fields before
 * playerBottomControlActivity is started.
 */
package com.zensalin.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.R;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.HorCardAdapter;
import com.zensalin.base.BaseActivity;
import com.zensalin.favorite.LocalCardInfov2;
import com.zensalin.myClass.FunListener;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;

/**
 * Lists the user's song cards in a three-column grid. onCreate stores the page in mySongsCard for
 * getInstace.
 */
public class MySongsCard extends BaseActivity {
	/**
	 * Set to this activity in onCreate; getInstace returns whatever instance was stored last.
	 */
	public static MySongsCard mySongsCard;

	public static MySongsCard getInstace() {return mySongsCard;}

	RecyclerView rv_SongsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_songs_card);
		// True while this page exists; onDestroy sets it back to false.
		myVar.isSongsCardPage=true;
		mySongsCard=this;
		initUI();
		resCardList();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onResume(){
		super.onResume();
		LoadAllSongs(this);
		showLog("onResume");
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		myVar.isSongsCardPage=false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens MainActivity, and returning true consumes the key so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initUI() {
		Button btn_clear_songs = findViewById(R.id.bt_clear_songs);
		Button btn_add_songs = findViewById(R.id.bt_add_songs);
		Button btn_res_songs = findViewById(R.id.bt_res_songs);
		Button btn_back_mySongs = findViewById(R.id.bt_back_mySongs);

		btn_clear_songs.setOnClickListener(v -> {
			// The shared list may not exist yet; an empty list ends the click without showing a
			// dialog.
			if(myVar.SongsCard_List==null){
				myVar.SongsCard_List=new ArrayList<>();
			}
			if(myVar.SongsCard_List.size()==0){return;}
			MessageDialog.show(this, "清空所有歌单", "确定清空所有歌单吗? 不可恢复！", "确定", "取消")
					.setOnCancelButtonClickListener((baseDialog, v1) -> false)
					.setOnOkButtonClickListener((baseDialog, v1) -> {
						// The store is cleared first, and resCardList then redraws from
						// myVar.SongsCard_List.
						myVar.localFC.deleteAllCard();
						resCardList();
						return false;
					});

		});

		btn_add_songs.setOnClickListener(v -> {
			addSongCard();
		});
		btn_res_songs.setOnClickListener(v -> {
			LoadAllSongs(this);
			showToast("已刷新");
		});
		btn_back_mySongs.setOnClickListener(v -> {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		});

		rv_SongsList = findViewById(R.id.list_mySongs);
		// Three columns per row.
		rv_SongsList.setLayoutManager(new GridLayoutManager(this, 3));
	}

	private void addSongCard() {
		// Ensures the shared list exists before the dialog, whose callbacks redraw from it.
		if(myVar.SongsCard_List==null){
			myVar.SongsCard_List=new ArrayList<>();
		}
		// The later setInputInfo call replaces the first one and keeps the 20-character limit.
		InputDialog.show(this, "输入歌单名字", "", "确定", "取消")
				.setTitleTextInfo(new TextInfo().setFontSize(20))
				.setInputInfo(new InputInfo().setMAX_LENGTH(20))
				.setMessageTextInfo(new TextInfo().setFontSize(17))
				.setHintText("输入歌单名字")
				.setInputInfo(new InputInfo().setSelectAllText(true).setMAX_LENGTH(20).setInputType(InputType.TYPE_CLASS_TEXT))
				.setOnOkButtonClickListener((baseDialog, v, inputStr) -> {
					// Returning true keeps the dialog open so the name can be corrected; empty and
					// duplicate names never reach the store.
					if (inputStr.isEmpty()) {
						TipDialog.show(this, "歌单名字不能为空", TipDialog.TYPE.ERROR).setTheme(DialogSettings.THEME.DARK);
						return true;
					}else if(MainActivity.getInstace().isSongsExist(inputStr)){
						TipDialog.show(this, "歌单名字已经存在", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.DARK);
						return true;
					}
					LocalCardInfov2 card = new LocalCardInfov2();
					card.setName(inputStr);
					// The card is saved through a callback, and the grid is redrawn only on
					// success; an error is ignored, and the return false below closes the dialog
					// either way.
					myVar.localFC.addNewCard(card, new FunListener() {
						@Override
						public void onSuccess() {
							resCardList();
						}

						@Override
						public void onError() {
						}
					});

					return false;
				})
				.setOnCancelButtonClickListener((baseDialog, v, inputStr) -> false)
				.setCancelable(false);


	}

	public void LoadAllSongs(AppCompatActivity activity) {
		// The current size is logged before reloading, so myVar.SongsCard_List must already be
		// non-null when this runs.
		showLog("开始重新加载歌单" + myVar.SongsCard_List.size() + "");
		try {
			LoadingUtil.Loading_close();
			// Old item views are removed, and a cancelable wait dialog covers the store read;
			// resCardList dismisses it as well.
			rv_SongsList.removeAllViews();
			WaitDialog.show(activity, "获取中...").setCancelable(true);
			// Replaces the shared list with a fresh read from the store, which every later click
			// handler indexes into.
			myVar.SongsCard_List = myVar.localFC.findAllCard();
			if (myVar.SongsCard_List.size() == 0) {
				showToast("没有收藏的歌单");
			}
			resCardList();
			WaitDialog.dismiss();
		} catch (Exception e) {
			showLog(e.getMessage());
			// On any failure the refresh flag is cleared and the grid keeps its previous adapter.
			myVar.isRefreshSongsList= false;
			e.printStackTrace();
		}
	}
	public void resCardList(){
		// A new adapter is built on every call over the current myVar.SongsCard_List.
		HorCardAdapter horCardAdapter = new HorCardAdapter(myVar.SongsCard_List, 2);
		horCardAdapter.setOnItemClickListener((view, mySongsOpenPosition) -> {
			// A position past the end of the list comes from a stale adapter; for example, with 3
			// cards and position 3 the check 2 < 3 redraws the grid and ignores the click.
			if(myVar.SongsCard_List.size()-1<mySongsOpenPosition){
				resCardList();
				return;
			}
			rv_SongsList.setSelected(false);
			// Sets fixed values for the page index and list id, and publishes the card's title,
			// cover, songs and position through myVar for the next page.
			myVar.PageIndex = 8;
			myVar.SonglistInfoID = "888";
			myVar.Songlist_title = myVar.SongsCard_List.get(mySongsOpenPosition).getName();
			myVar.Songlist_coverUrl = myVar.SongsCard_List.get(mySongsOpenPosition).getImgurl();
			myVar.SongsInfo_List = myVar.SongsCard_List.get(mySongsOpenPosition).getMySongsMusicInfo();
			myVar.mySongsOpenPosition=mySongsOpenPosition;
			startActivity(new Intent(this, playerBottomControlActivity.class));
		});

		// Long press opens a menu where item 0 renames the card and item 1 deletes it.
		horCardAdapter.setOnItemLongClickListener((view, cardPosition) -> {
			if(myVar.SongsCard_List.size()==0){return;}
				new MaterialDialog.Builder(view.getContext())
						.title("我的歌单选项")
						.items(R.array.menu_values)
						.itemsCallback((dialog, itemView, menuItem, text) -> {
							if (menuItem == 0){
								InputDialog.show(this, "输入歌单名字", "", "确定", "取消")
										.setInputText(myVar.SongsCard_List.get(cardPosition).getName())
										.setTitleTextInfo(new TextInfo().setFontSize(20))
										.setMessageTextInfo(new TextInfo().setFontSize(0))
										.setHintText("输入歌单名字")
										.setInputInfo(new InputInfo().setSelectAllText(true).setMAX_LENGTH(50).setInputType(InputType.TYPE_CLASS_TEXT))
										.setOnOkButtonClickListener((baseDialog, v, inputStr) -> {
											if (inputStr.isEmpty()) {
												TipDialog.show(this, "歌单名字不能为空", TipDialog.TYPE.ERROR).setTheme(DialogSettings.THEME.DARK);
												return true;
											}else if(!inputStr.equals(myVar.SongsCard_List.get(cardPosition).getName()) && MainActivity.getInstace().isSongsExist(inputStr)){
												TipDialog.show(this, "歌单名字已经存在", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.DARK);
												return true;
											}
											SongsCardInfo card = myVar.SongsCard_List.get(cardPosition);
											// Renames by the old name in the store, then
											// LoadAllSongs rereads the list and redraws the grid.
											myVar.localFC.updateCardName(card.getName(), inputStr);
											LoadAllSongs(this);
											return false;
										})
										.setOnCancelButtonClickListener((baseDialog, v, inputStr) -> false)
										.setCancelable(false);
							}
							if (menuItem == 1) {
								MessageDialog.show(this, "删除歌单", "确定要删除\"" + myVar.SongsCard_List.get(cardPosition).getName()+"\"这个歌单吗", "确定", "取消")
											.setOnCancelButtonClickListener((baseDialog, v) -> false)
											.setOnOkButtonClickListener((baseDialog, v) -> {
												// The delete goes by name and also takes the card out
												// of the in-memory list, which is then redrawn.
												myVar.localFC.deleteCard(myVar.SongsCard_List.get(cardPosition).getName());
												resCardList();
												return false;
											});

								}
						})
						.show();
		});
		rv_SongsList.setAdapter(horCardAdapter);
		ImageView null_img = findViewById(R.id.null_img);
		// The empty-state image is shown only when there are no cards.
		if (myVar.SongsCard_List.size()>0) {
			null_img.setVisibility(View.GONE) ;
		} else {
			null_img.setVisibility(View.VISIBLE) ;
		}
		WaitDialog.dismiss();
	}

}
