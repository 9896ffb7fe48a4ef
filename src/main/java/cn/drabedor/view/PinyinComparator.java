package cn.drabedor.view;

import cn.drabedor.bean.MailShowList;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MailShowList> {

	@Override
	public int compare(MailShowList o1, MailShowList o2) {
		if (o1.getNumber().equals(o2.getNumber())) {
			return 0;
		} else if (o1.getNumber().equals("@") || o2.getNumber().equals("#")){
			return -1;
		}else if (o1.getNumber().equals("#") || o2.getNumber().equals("@")) {
			return 1;
		} else {
			return o1.getNumber().compareTo(o2.getNumber());
		}


	}

}
