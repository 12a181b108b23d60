/*
 * Orders strings by comparing, with String.compareTo, the keys that SortKeyUtil.toSortKey builds
 * from them.
 */
package app.util;

import java.util.Comparator;

public class StringKeyComparator implements Comparator
{
	@Override
	public int compare(Object obj1, Object obj2) {
		// A non-String argument makes this cast throw ClassCastException.
		String str1 = (String) obj1;
		String str2 = (String) obj2;
		return compareByKey(str1, str2);
	}
	
	public int compareByKey(String key1, String key2) {
		key1 = SortKeyUtil.toSortKey(key1);
		key2 = SortKeyUtil.toSortKey(key2);
		
		// Empty keys sort last; two empty keys compare as equal.
		if (StringUtil.isEmpty(key1))
			return StringUtil.isEmpty(key2) ? 0 : 1;
		if (StringUtil.isEmpty(key2))
			return -1;
		
		return key1.compareTo(key2);
	}
}
