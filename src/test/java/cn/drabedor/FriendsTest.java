/*
 * Covers the referral screens for one merchant over a seeded tree of referred merchants. These are
 * the agents screen, the levelled friends list, the share records pager, refer-a-friend with its
 * QR code and banner, and the poster. Before each test the setup adds rows to the server's
 * merchants table, each linked to its referrer by highMerId, and every count asserted here comes
 * from that tree. Helpers sign in and open a mine-tab row, read view texts, check a level's three
 * counts, and find a pager page by the tag its fragment is stored under.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** My agents, my friends, share records and refer-a-friend, for the seed merchant 100000001. */
public class FriendsTest extends AppTestCase {

	/**
	 * Referred by 100000001 today: 李四 (free), 王五 (paid), two without a name (free and paid); in
	 * 2016: 赵六. Below 李四: 钱七 and 孙八, and below 钱七: 周九.
	 */
	@Before
	public void referrals() {
		// Counts from this tree: five merchants sit directly under 100000001, three of a paid type
		// (B, B, P1) and two of type A. Two more sit one level down and one at the third level,
		// which gives the 5/3/2, 2/1/1 and 1/0/1 level rows asserted below.
		String today = CommUtil.getDate();
		referred("200000001", "李四", "A", "S", "100000001", today);
		referred("200000002", "王五", "B", "A", "100000001", today);
		referred("200000003", "", "A", "A", "100000001", today);
		referred("200000004", "", "P1", "S", "100000001", today);
		referred("200000005", "赵六", "B", "S", "100000001", "20160101");
		referred("200000011", "钱七", "A", "S", "200000001", today);
		referred("200000012", "孙八", "B", "A", "200000001", today);
		referred("200000021", "周九", "A", "A", "200000011", today);
	}

	private static void referred(String merId, String name, String type, String auth, String highMerId, String date) {
		JSONObject m = new JSONObject();
		m.put("merId", merId);
		// The login id puts a fixed prefix in place of the first digit of the merchant id, so
		// 200000001 gives 13900000001, the phone the friends list shows.
		m.put("loginId", "139" + merId.substring(1));
		m.put("merName", name);
		m.put("merType", type);
		// Only type A gets the free label; B and P1 both get the paid label.
		m.put("merTypeName", "A".equals(type) ? "免费用户" : "付费用户");
		m.put("isAuthentication", auth);
		m.put("openDate", date);
		m.put("highMerId", highMerId);
		server.state.table("merchants").add(m);
	}

	/** Signs in and taps the mine tab's row; returns the intent it started. */
	private static Intent mineRow(int row) {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		// Idling the main looper runs the tab switch's pending work before the row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, row);
		return awaitStartedActivity();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static void assertLevel(ExpandableListView list, int group, String level, String... counts) {
		// The group view is made fresh with no view to reuse, and its three counts are read in the
		// order team, paid, free.
		View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		assertEquals(level, text(view, R.id.level_item));
		assertEquals(counts[0], text(view, R.id.tuandui_item));
		assertEquals(counts[1], text(view, R.id.fufei_item));
		assertEquals(counts[2], text(view, R.id.putong_item));
	}

	private static Fragment page(FragmentActivity activity, int tab) {
		// FragmentPagerAdapter tags each page's fragment in this form, with the pager's id and the
		// page position, so a page can be found without holding the adapter.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.slidingmenu_contents_vp + ":" + tab);
	}

	/** The list of a tab of the pager, once it has rows. */
	private static ListView tabList(FragmentActivity activity, int tab) {
		ListView list = (ListView) page(activity, tab).getView().findViewById(R.id.list_fenxiang);
		// The list's adapter is set only once the reply has been handled, so its presence marks
		// the rows as loaded.
		waitFor("the list of tab " + tab, () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void myAgentsShowsTheProfileTheFriendsAndTheAgents() {
		Intent intent = mineRow(R.id.txt_daili);
		DaiLiActivity daiLi = Robolectric.buildActivity(DaiLiActivity.class, intent).setup().get();
		assertEquals("张三", text(daiLi, R.id.txt_name));
		// The signed-in phone is shown in groups of 3-4-4, split by dashes.
		assertEquals("138-0013-8000", text(daiLi, R.id.txt_phone));
		assertEquals("付费用户", text(daiLi, R.id.txt_user));
		assertEquals("已认证 ", text(daiLi, R.id.isAuthentication));
		// The address is the province, a space, the city and then the carrier name with no
		// separator, all read back from what sign-in stored.
		assertEquals(prefs().getString("province", "") + " " + prefs().getString("city", "")
				+ prefs().getString("supplier", ""), text(daiLi, R.id.txt_address));
		// The tab counts match the referrals dated today: 200000001 and 200000003 of type A, and
		// 200000002 and 200000004 of paid types.
		waitFor("the tab counts", () -> text(daiLi, R.id.tv_tab1).equals("免费用户(2)"));
		assertEquals("付费用户(2)", text(daiLi, R.id.tv_tab2));

		ExpandableListView friends = (ExpandableListView) daiLi.findViewById(R.id.el_listview);
		waitFor("the friends", () -> friends.getExpandableListAdapter() != null);
		assertLevel(friends, 0, "一级酷友", "团队人数:5", "付费用户:3", "免费用户:2");
		assertEquals(4, friends.getExpandableListAdapter().getChildrenCount(0));

		ListView agents = (ListView) daiLi.findViewById(R.id.listview_daili);
		waitFor("the agents", () -> agents.getAdapter() != null);
		assertEquals("直属团队总人数： 5", text(daiLi, R.id.totle_num));
		// The agents list has one row for each of the five direct referrals.
		assertEquals(5, agents.getAdapter().getCount());
		View first = agents.getAdapter().getView(0, null, agents);
		assertEquals("李四", text(first, R.id.txt_name_item));
		assertEquals("200000001", text(first, R.id.txt_phone_item));
		// The first agent's team of 3 is the two merchants it referred plus the one below them.
		assertEquals("团队人数：3", text(first, R.id.txt_num_item));
		// Only the first row shows textView1; the second row has it gone.
		assertEquals(View.VISIBLE, first.findViewById(R.id.textView1).getVisibility());
		assertEquals(View.GONE, agents.getAdapter().getView(1, null, agents).findViewById(R.id.textView1).getVisibility());
	}

	@Test
	public void aGoneSessionAsksForTheAgentsToSignInAgain() {
		signIn();
		// Emptying the server's sessions makes the stored session id unknown to the server, so the
		// next request is answered as an expired login.
		server.state.sessions.clear();
		Robolectric.buildActivity(DaiLiActivity.class).setup();
		waitFor("the dialog", () -> "登录失效，请重新登录!".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myFriendsShowsEachLevelAndTheFirstLevelsMembers() {
		Intent intent = mineRow(R.id.rl_myky);
		MyKuYouPuTongActivity kuYou = Robolectric.buildActivity(MyKuYouPuTongActivity.class, intent).setup().get();
		assertEquals("张三", text(kuYou, R.id.txt_name));
		ExpandableListView list = (ExpandableListView) kuYou.findViewById(R.id.el_listview);
		waitFor("the levels", () -> list.getExpandableListAdapter() != null);
		assertLevel(list, 0, "一级酷友", "团队人数:5", "付费用户:3", "免费用户:2");
		// Second level: 200000011 (A) and 200000012 (B) give 2, with 1 paid and 1 free. Third
		// level: 200000021 (A) alone gives 1, with 0 paid and 1 free.
		assertLevel(list, 1, "二级酷友", "团队人数:2", "付费用户:1", "免费用户:1");
		assertLevel(list, 2, "三级酷友", "团队人数:1", "付费用户:0", "免费用户:1");

		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(4, adapter.getChildrenCount(0));
		// Only the first level lists its members; the second group has no child rows even though
		// it counts two.
		assertEquals(0, adapter.getChildrenCount(1));
		View lisi = adapter.getChildView(0, 0, false, null, list);
		assertEquals("李四", text(lisi, R.id.txt_name));
		// As derived in referred, merchant 200000001 is shown as 13900000001.
		assertEquals("13900000001", text(lisi, R.id.txt_phone));
		// Authentication flag S shows as certified, and A shows as not certified.
		assertEquals("已认证", text(lisi, R.id.isAuthentication));
		View wangwu = adapter.getChildView(0, 1, false, null, list);
		assertEquals("付费用户", text(wangwu, R.id.txt_user));
		assertEquals("未认证", text(wangwu, R.id.isAuthentication));
	}

	@Test
	public void shareRecordsListFreeAndPaidMembersWithAName() {
		signIn();
		FeiXiangJiluActivity records = Robolectric.buildActivity(FeiXiangJiluActivity.class).setup().get();
		// The counts here are one each: of the free and paid referrals dated today, only the named
		// ones, 200000001 and 200000002, are listed.
		waitFor("the tab counts", () -> text(records, R.id.tv_tab1).equals("免费用户(1)"));
		assertEquals("付费用户(1)", text(records, R.id.tv_tab2));
		assertEquals(View.GONE, records.findViewById(R.id.rl_head).getVisibility());

		ListView free = tabList(records, 0);
		assertEquals(1, free.getAdapter().getCount());
		View row = free.getAdapter().getView(0, null, free);
		assertEquals("李四", text(row, R.id.tv_name_item));
		// The time column shows today's date in the barred form that addBarToDateString produces.
		assertEquals(CommUtil.addBarToDateString(CommUtil.getDate()), text(row, R.id.tv_time_item));
		ListAdapter paid = tabList(records, 1).getAdapter();
		assertEquals(1, paid.getCount());
		assertEquals("王五", text(paid.getView(0, null, null), R.id.tv_name_item));

		// The pager makes a page's view again: it lists its members once.
		FragmentManager fragments = records.getSupportFragmentManager();
		fragments.beginTransaction().detach(page(records, 0)).commit();
		// executePendingTransactions runs each commit at once, so the detach has fully taken
		// effect before the attach.
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(page(records, 0)).commit();
		fragments.executePendingTransactions();
		assertEquals(1, tabList(records, 0).getAdapter().getCount());
	}

	/** Opens the screen with its requests held back until its pages are made and it is gone. */
	private static void leaveBeforeTheReplies(Class<? extends FragmentActivity> screen) {
		// The screen is built, its second page is made and the screen is destroyed, all while the
		// client's monitor is held. Only after the block ends can any reply be handled, and
		// awaitTasks then waits for that.
		synchronized (HttpRequest.httpClient) {
			ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
			FragmentActivity activity = controller.get();
			// Waiting for page 1's view makes sure the pager has created its fragments before the
			// screen goes away.
			waitFor("the pages", () -> page(activity, 1) != null && page(activity, 1).getView() != null);
			controller.pause().stop().destroy();
		}
		MyZhangDanActivityTest.awaitTasks();
	}

	@Test
	public void leavingTheAgentsOrShareRecordsBeforeAFailedReplyDoesNotCrash() {
		signIn();
		// With no valid session every reply is a failure, which both destroyed screens must
		// handle; the test passes if nothing throws.
		server.state.sessions.clear();
		leaveBeforeTheReplies(DaiLiActivity.class);
		leaveBeforeTheReplies(FeiXiangJiluActivity.class);
	}

	@Test
	public void referAFriendShowsTheCountAndQrToSaveShareAndPost() {
		Intent intent = mineRow(R.id.rl_tjyl);
		TuiJianYouLiActivity refer = Robolectric.buildActivity(TuiJianYouLiActivity.class, intent).setup().get();
		// The count shown is the five merchants that 100000001 referred directly.
		assertEquals("5人", text(refer, R.id.tv_fenxiangrenshu));
		ImageView qr = (ImageView) refer.findViewById(R.id.img_erweima);
		waitFor("the QR image", () -> qr.getDrawable() != null);

		ViewPager banner = (ViewPager) refer.findViewById(R.id.adv_pager);
		assertEquals(0, banner.getCurrentItem());
		// The banner moves one page after three seconds and is back on the first page after three
		// more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, banner.getCurrentItem());

		// Storage is reported as mounted before the save click, and the test then expects exactly
		// one non-empty image in the app's root folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(refer, R.id.btn_baocunbendi);
		File[] saved = new File(CommUtil.getRootFilePath()).listFiles((dir, name) -> name.startsWith("张三")
				&& name.endsWith("推广二维码.png"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		assertEquals("图片保存成功，请在本地相册查看", latestToast());

		click(refer, R.id.btn_yijianfenxiang);
		// The share click starts a chooser whose wrapped EXTRA_INTENT carries the text. That text
		// ends with the registration link built from the server address, the agent id and the
		// signed-in phone.
		Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/doReg?agentId=10001&mobile=13800138000"));
		click(refer, R.id.btn_yijianhaibao);
		assertEquals(SavePicActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		click(refer, R.id.rl_name);
		// Tapping the name row opens the share records screen.
		assertEquals(FeiXiangJiluActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePosterShowsTheQrAndIsSaved() {
		signIn();
		SavePicActivity poster = Robolectric.buildActivity(SavePicActivity.class).setup().get();
		ImageView qr = (ImageView) poster.findViewById(R.id.img_erweima);
		waitFor("the QR image", () -> qr.getDrawable() != null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(poster, R.id.btn_baocunbendi);
		// The poster is saved under the merchant's name followed by the poster suffix.
		assertTrue(new File(CommUtil.getRootFilePath(), "张三推广海报.png").length() > 0);
		assertEquals("图片保存成功，请在本地相册查看", latestToast());
	}
}
