/*
 * Checks four rules behind the dial tab using fixed inputs. The rules are the calendar-day gap
 * between two times, the upper-case initial taken from a name, the sort order of contacts by that
 * initial, and the row where each initial's section starts in the contact adapter. The contacts
 * helper builds rows whose only content is a letter, so the comparator and the adapter see nothing
 * but that letter.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;

import cn.drabedor.adpter.MailListAdapter;
import cn.drabedor.bean.MailShowList;
import cn.drabedor.fragment.MainT1Fragment;
import cn.drabedor.view.PinYinUtils;
import cn.drabedor.view.PinyinComparator;
import cn.drabedor.view.SideBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under the dial tab: day gaps, pinyin letters, their order and the letters' positions. */
public class DialRulesTest extends AppTestCase {

	/**
	 * Each contact gets the letter for both constructor arguments, so getCatalog returns it and
	 * the sort and section lookups depend on that letter alone.
	 */
	private static List<MailShowList> contacts(String... letters) {
		List<MailShowList> list = new ArrayList<MailShowList>();
		for (String letter : letters) {
			list.add(new MailShowList(letter, letter));
		}
		return list;
	}

	@Test
	public void theDayGapCountsCalendarDays() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
		// These two times, one minute after and one minute before midnight of the same day, are
		// almost a full day apart yet give 0, so the gap is not elapsed hours divided by 24.
		assertEquals(0, MainT1Fragment.getGapCount(f.parse("201612010001"), f.parse("201612012359")));
		// Ten minutes apart across one midnight gives 1.
		assertEquals(1, MainT1Fragment.getGapCount(f.parse("201612012350"), f.parse("201612020010")));
		// Just over 24 hours across a year end crosses two midnights and gives 2.
		assertEquals(2, MainT1Fragment.getGapCount(f.parse("201612302359"), f.parse("201701010000")));
	}

	@Test
	public void theHeadCharIsTheFirstPinyinLetterOrHash() throws Exception {
		assertEquals("Z", PinYinUtils.getUpperCaseHeadChar("张三"));
		assertEquals("L", PinYinUtils.getUpperCaseHeadChar("吕布"));
		assertEquals("A", PinYinUtils.getUpperCaseHeadChar("anna"));
		assertEquals("B", PinYinUtils.getUpperCaseHeadChar("Bob"));
		// A name that starts with a digit, and the empty string, both fall back to the hash
		// section.
		assertEquals("#", PinYinUtils.getUpperCaseHeadChar("10086"));
		assertEquals("#", PinYinUtils.getUpperCaseHeadChar(""));
	}

	@Test
	public void theComparatorPutsAtFirstAndHashLast() {
		List<MailShowList> list = contacts("Z", "#", "B", "@", "A");
		Collections.sort(list, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (MailShowList contact : list) {
			order.append(contact.getCatalog());
		}
		// The at sign sorts ahead of every letter and the hash after every letter, with the
		// letters in alphabetical order between them.
		assertEquals("@ABZ#", order.toString());
		List<MailShowList> hashes = contacts("#", "#");
		// Two hash contacts compare as equal, so the ordering stays consistent for the sort.
		assertEquals(0, new PinyinComparator().compare(hashes.get(0), hashes.get(1)));
	}

	@Test
	public void aSectionsPositionIsItsFirstRow() {
		// The side bar is built with a null attribute set, which is enough to construct the
		// adapter.
		MailListAdapter adapter = new MailListAdapter(RuntimeEnvironment.getApplication(), contacts("L", "L", "W", "Z"),
				new SideBar(RuntimeEnvironment.getApplication(), null));
		// With rows L, L, W, Z, each letter maps to its first row: L to 0, W to 2 and Z to 3. The
		// character '!' is expected at row 0 as well, and Q, which no row carries, gives -1.
		assertEquals(0, adapter.getPositionForSection('L'));
		assertEquals(2, adapter.getPositionForSection('W'));
		assertEquals(3, adapter.getPositionForSection('Z'));
		assertEquals(0, adapter.getPositionForSection('!'));
		assertEquals(-1, adapter.getPositionForSection('Q'));
	}
}
