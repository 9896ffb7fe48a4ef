/*
 * Walks the earnings screen reached from the mine tab. It covers the total and three rebate
 * figures, the rebate list with a row that opens its detail, the full rebate list, team cash-back
 * and the withdraw button. Every figure arrives in a server reply, so the test waits on the texts
 * and reuses the column helper from the bills test.
 */
package cn.drabedor;

import static cn.drabedor.MyZhangDanActivityTest.column;
import static cn.drabedor.MyZhangDanActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import cn.drabedor.util.CommUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyShouYiActivityTest extends AppTestCase {

	@Test
	public void theTotalsAndRebatesWithTheirDetailListTeamCashBackAndWithdrawal() {
		signIn();
		Intent intent = MyZhangDanActivityTest.openMineRow(R.id.rl_mysy);
		MyShouYiActivity earnings = Robolectric.buildActivity(MyShouYiActivity.class, intent).setup().get();
		ListView list = (ListView) earnings.findViewById(R.id.listview_shouyi);
		// The total 23.25 is the sum of the three rebate figures below: 20.00 + 3.00 + 0.25.
		waitFor("the totals and rebates", () -> "23.25".equals(text(earnings, R.id.shouyi_num))
				&& Arrays.asList("1.00", "0.25", "20.00").equals(column(list, R.id.num)));
		assertEquals("20.00", text(earnings, R.id.zh_fanyong));
		assertEquals("3.00", text(earnings, R.id.ls_fanyong));
		assertEquals("0.25", text(earnings, R.id.td_fanyong));
		assertEquals("1000.00", text(earnings, R.id.textView3));
		assertEquals("已认证 ", text(earnings, R.id.isAuthentication));
		assertEquals("138-0013-8000", text(earnings, R.id.txt_phone));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ShouYiXiangXiActivity detail = Robolectric.buildActivity(ShouYiXiangXiActivity.class, awaitStartedActivity())
				.setup().get();
		assertEquals("收益详细", text(detail, R.id.title_muddle_text));
		String twoDaysAgo = CommUtil.addBarToDateString(CommUtil.getNextDate(CommUtil.getDate(), -2));
		// The detail shows an amount of 1000.00 at rate 0.0010, which gives the 1.00 rebate, and a
		// date two days back in barred form.
		assertEquals(Arrays.asList(twoDaysAgo, "12:00:00", "R601", "701", "100000002", "1000.00", "1.00", "0.0010", "1"),
				column((ListView) detail.findViewById(R.id.list_mingxi), R.id.tv_right));

		click(earnings, R.id.title_right_button);
		ShouYiMingXiActivity all = Robolectric.buildActivity(ShouYiMingXiActivity.class, awaitStartedActivity()).setup().get();
		ListView allList = (ListView) all.findViewById(R.id.listview_shouyi);
		// The full list loads from its own reply, so the test polls until its three rows are in.
		waitFor("the rebate list", () -> Arrays.asList("王五", "赵六", "王五").equals(column(allList, R.id.type_item)));

		click(earnings, R.id.team);
		TeamBackActivity team = Robolectric.buildActivity(TeamBackActivity.class, awaitStartedActivity()).setup().get();
		ListView teamList = (ListView) team.findViewById(R.id.listview_jilu);
		// Team cash-back rows also arrive by reply, so the test waits on their amounts first.
		waitFor("the team cash-back", () -> Arrays.asList("15.00", "6.50").equals(column(teamList, R.id.tv_money)));
		String threeDaysAgo = CommUtil.addBarToDateString(CommUtil.getNextDate(CommUtil.getDate(), -3));
		// The team date and time are joined by two spaces.
		assertEquals(threeDaysAgo + "  10:00:00", column(teamList, R.id.tv_date).get(0));
		assertEquals(Arrays.asList("团队返现", "成功", "团队交易返现"), Arrays.asList(column(teamList, R.id.tv_type).get(0),
				column(teamList, R.id.tv_state).get(0), column(teamList, R.id.tv_desc).get(0)));

		click(earnings, R.id.btn_zhuanchu);
		// The withdraw button opens the transfer-out screen.
		assertEquals(ZhuanchuActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
	}
}
