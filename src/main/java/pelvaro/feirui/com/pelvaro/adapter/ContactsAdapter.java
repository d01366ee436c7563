/*
 * Lists contacts with avatar, name, number and a send button whose state comes from
 * getCanSendSms(). A tap on the button is passed out through OnSendClickListener with that
 * contact's mobile number, so the hosting screen does the sending. The listener has to be set
 * through setOnSendClickListener before any tap, because the click lambda calls it directly. The
 * list is held by reference and its size is the row count.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Contacts;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private Context mContext;
    private List<Contacts> mList;

    public ContactsAdapter(Context mContext, List<Contacts> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contacts, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvName.setText(mList.get(i).getName());
        viewHolder.tvMobile.setText(mList.get(i).getMobile());

        // Value 1 marks a contact who is already registered and 2 one who has already been sent
        // to; both disable the button. Any other value enables it with the send label. Each branch
        // sets both the enabled state and the text, so a recycled row never keeps the previous
        // contact's state.
        if (mList.get(i).getCanSendSms()==1) {
            viewHolder.tvSend.setEnabled(false);
            viewHolder.tvSend.setText(mContext.getString(R.string.registered));
        } else if (mList.get(i).getCanSendSms()==2) {
            viewHolder.tvSend.setEnabled(false);
            viewHolder.tvSend.setText(mContext.getString(R.string.sended));
        } else {
            viewHolder.tvSend.setEnabled(true);
            viewHolder.tvSend.setText(mContext.getString(R.string.send));
        }

        // The default contacts portrait is shown while the image loads and stays as the error
        // image if loading getUri() fails.
        RequestOptions requestOptions = new RequestOptions().
                placeholder(mContext.getDrawable(R.drawable.ic_default_contracts_portrait)).
                error(mContext.getDrawable(R.drawable.ic_default_contracts_portrait));
        Glide.with(mContext).load(mList.get(i).getUri()).apply(requestOptions).into(viewHolder.ci);

        // The number is read from the list entry at the bound position. Because a disabled view
        // gets no clicks, this only fires for rows in the enabled send state.
        viewHolder.tvSend.setOnClickListener(view -> {
            onSendClickListener.onSendClicked(mList.get(i).getMobile());
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Callback to the host; receiver is the mobile number of the tapped row.
     */
    public interface OnSendClickListener {
        void onSendClicked(String receiver);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    /**
     * Null until setOnSendClickListener is called.
     */
    private OnSendClickListener onSendClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ci;
        private TextView tvName;
        private TextView tvMobile;
        private TextView tvSend;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ci = itemView.findViewById(R.id.ci);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMobile = itemView.findViewById(R.id.tv_mobile);
            tvSend = itemView.findViewById(R.id.tv_send);
        }
    }
}
