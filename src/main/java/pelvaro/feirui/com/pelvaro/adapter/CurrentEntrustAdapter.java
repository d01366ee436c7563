/*
 * Shows open orders; each row has a buy/sell marker, quantity, total, unit price, and a control to
 * cancel the order. onBindViewHolder reads the order's specification: the direction sets the radio
 * button, the quantity string is shown as is, and the total and price are parsed as doubles and
 * passed to NumberUtil.formatDouble with 4. A cancel tap hands the order's sequence number to the
 * OnRepealOrderClicked given through setOnRepealOrderClickListener, which must be set before any
 * tap.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.CurrentEntrustBean;
import pelvaro.feirui.com.pelvaro.utils.NumberUtil;

public class CurrentEntrustAdapter extends RecyclerView.Adapter<CurrentEntrustAdapter.ViewHolder> {

    private Context mContext;
    private List<CurrentEntrustBean.DataBean> mList;

    public CurrentEntrustAdapter(Context mContext, List<CurrentEntrustBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_current_entrust, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The id passed out is getProperties().getSequence() from the entry at the position
        // captured when the row was bound.
        viewHolder.tvRepealOrder.setOnClickListener(view -> {
            onRepealOrderClickListener.repealOrderClicked(mList.get(i).getProperties().getSequence());
        });

        // Calling equals on the literal keeps a null direction from throwing; null or any value
        // other than "buy" takes the sale branch.
        if ("buy".equals(mList.get(i).getSpecification().getDirection())) {
                // Buy rows are unchecked and sale rows checked, and both branches set state and
                // text so recycled rows are always reset.
                viewHolder.rbBuySale.setChecked(false);
                viewHolder.rbBuySale.setText(mContext.getResources().getString(R.string.buy));
        } else {
                // 此处可对Direction进行详细判断，修改为switch() case语句
                viewHolder.rbBuySale.setChecked(true);
                viewHolder.rbBuySale.setText(mContext.getResources().getString(R.string.sale));
        }

        // The quantity's value string goes straight to the view without parsing.
        viewHolder.tvMount.setText(mList.get(i).getSpecification().getQuantity().getValue());
        viewHolder.tvTotalAmount.setText(NumberUtil.formatDouble(Double.valueOf(mList.get(i).getSpecification().getTotalPrice().getValue()), 4));
        // Unit price is total divided by quantity: a total of "10" and a quantity of "4" give 2.5
        // before formatting. Both strings must parse as numbers, or Double.valueOf throws
        // NumberFormatException. A quantity of 0 gives Infinity, or NaN when the total is also 0.
        viewHolder.tvPrice.setText(NumberUtil.formatDouble(Double.valueOf(mList.get(i).getSpecification().getTotalPrice().getValue()) / Double.valueOf(mList.get(i).getSpecification().getQuantity().getValue()), 4));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnRepealOrderClicked {
        /**
         * Receives the order's sequence number for the row whose cancel control was tapped.
         */
        void repealOrderClicked(int orderId);
    }

    public void setOnRepealOrderClickListener(OnRepealOrderClicked onRepealOrderClickListener) {
        this.onRepealOrderClickListener = onRepealOrderClickListener;
    }

    private OnRepealOrderClicked onRepealOrderClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rbBuySale;
        private TextView tvRepealOrder;
        private TextView tvPrice;
        private TextView tvMount;
        private TextView tvTotalAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rbBuySale = itemView.findViewById(R.id.rb_buy_sale);
            tvRepealOrder = itemView.findViewById(R.id.tv_repeal_order);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvMount = itemView.findViewById(R.id.tv_mount);
            // The total view uses the tv_total_mount_cny id from the layout.
            tvTotalAmount = itemView.findViewById(R.id.tv_total_mount_cny);
        }
    }
}
