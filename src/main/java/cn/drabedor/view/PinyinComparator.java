/*
 * Orders MailShowList items by catalog string, placing "@" before all other catalogs and "#" after
 * them.
 */
package cn.drabedor.view;

import cn.drabedor.bean.MailShowList;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MailShowList> {

	@Override
	public int compare(MailShowList o1, MailShowList o2) {
		if (o1.getCatalog().equals(o2.getCatalog())) {
			return 0;
		} else if (o1.getCatalog().equals("@") || o2.getCatalog().equals("#")){
			return -1;
		}else if (o1.getCatalog().equals("#") || o2.getCatalog().equals("@")) {
			return 1;
		} else {
			return o1.getCatalog().compareTo(o2.getCatalog());
		}


	}

}
