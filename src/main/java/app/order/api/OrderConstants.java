/*
 * Maps a list-tab index to the filter values that OrderApi.getOrderList sends; a null result means
 * that filter is left out.
 */
package app.order.api;

import java.util.Arrays;
import java.util.List;

/**
 * Filters of the order list tabs (list type = tab index: 0 待确认, 1 待处理, 2 货到付款, 3 退款,
 * 4 已完成, 5 全部) and the names of the discount types.
 */
public class OrderConstants {
    /**
     * Indexed by list type; a null row sends no status filter, so type 3 filters only by return
     * status and type 5 by nothing.
     */
    private static final String[][] STATUSES = {{"2", "6"}, {"3"}, {"7", "8"}, null, {"4"}, null};

    public static List<String> getStatusesByFilter(int listType) {
        // Out-of-range types also give null, so type 9, for example, lists orders without a status
        // filter.
        return listType >= 0 && listType < STATUSES.length && STATUSES[listType] != null ? Arrays.asList(STATUSES[listType]) : null;
    }

    public static List<String> getReturnStatuses(int listType) {
        return listType == 3 ? Arrays.asList("1") : null;
    }

    public static String getPaymentTypeCode(int listType) {
        return listType == 2 ? "4" : null;
    }

    /**
     * "" for an unknown type, so the discount row is hidden.
     */
    public static String getDiscountTypeName(String discountType) {
        // Only the exact strings "1" to "3" match; null falls through to "".
        if ("1".equals(discountType)) {
            return "随机立减";
        } else if ("2".equals(discountType)) {
            return "满减优惠";
        } else if ("3".equals(discountType)) {
            return "会员折扣";
        }
        return "";
    }
}
