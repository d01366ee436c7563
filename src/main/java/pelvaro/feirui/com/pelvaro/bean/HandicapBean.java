/*
 * The order book. bids and asks are two lists of price and amount pairs, both kept as strings, in
 * whatever order the reply sends them.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 投融豆交易的盘口：买单和卖单
 */
public class HandicapBean {

    private List<OrderBean> bids;
    private List<OrderBean> asks;

    public List<OrderBean> getBids() { return bids; }

    public List<OrderBean> getAsks() { return asks; }

    public static class OrderBean {
        private String price;
        private String amount;

        public String getPrice() { return price; }

        public String getAmount() { return amount; }
    }
}
