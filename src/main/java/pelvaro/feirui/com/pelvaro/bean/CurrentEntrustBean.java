/*
 * Lists my open orders. infor is a plain list, and each entry splits into properties, which holds
 * the sequence needed to cancel, and specification, which holds side, quantity and total price.
 * Both amounts are wrapped in AmountBean with a string value, so they keep the reply's exact text
 * and must be parsed before any math.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 当前委托（我未成交的挂单）
 */
public class CurrentEntrustBean {

    private List<DataBean> infor;

    public List<DataBean> getInfor() { return infor; }

    public static class DataBean {
        private PropertiesBean properties;
        private SpecificationBean specification;

        public PropertiesBean getProperties() { return properties; }

        public SpecificationBean getSpecification() { return specification; }

        public static class PropertiesBean {
            // 撤单时用的挂单序号
            private int sequence;

            public int getSequence() { return sequence; }
        }

        public static class SpecificationBean {
            // "buy" 或 "sell"
            private String direction;
            private AmountBean quantity;
            private AmountBean totalPrice;

            public String getDirection() { return direction; }

            public AmountBean getQuantity() { return quantity; }

            public AmountBean getTotalPrice() { return totalPrice; }

            public static class AmountBean {
                private String value;

                public String getValue() { return value; }
            }
        }
    }
}
