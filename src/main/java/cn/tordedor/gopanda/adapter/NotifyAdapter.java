/*
 * Shows Notify messages in swipeable rows and sends the read and delete calls to the server.
 * onCreateViewHolder wires the row tap to openMessage and the delete button to deleteMessage, and
 * each turns the holder's current adapter position into a list index through toListIndex, the same
 * mapping onBindViewHolder uses. openMessage marks the message read locally and redraws its row
 * before the server replies. deleteMessage removes the row only after the server reports status 1.
 * The notifies list is shared by binding, the click handlers and the delete callback, and setData
 * replaces it wholesale.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.WebViewActivity;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Notify;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Message rows of NotifyCenterActivity (item_discount_checkbox with ItemHolder: title, time, a red
 * dot while unread, delete button under the swipe). A tap marks an unread message read
 * (appHasReadMessage, then the read.notify broadcast) and opens it; the delete button removes it
 * with appDelMsg (an unread one also sends read.notify).
 */
public class NotifyAdapter extends SwipeableUltimateViewAdapter {

    List<Notify> notifies;
    final Context context;

    public NotifyAdapter(List<Notify> notifies, Context context) {
        this.notifies = notifies;
        this.context = context;
    }

    public void setSwipeMode(SwipeItemManagerInterface.Mode mode) {
        setMode(mode);
    }

    /**
     * The view becomes the first row, so list positions move down by one.
     */
    public void setHeaderView(View headerView) {
        // The header is wrapped in a CustomRelativeWrapper at full width and content height before
        // it is installed as the custom header.
        UltimateRecyclerView.CustomRelativeWrapper wrapper =
                new UltimateRecyclerView.CustomRelativeWrapper(headerView.getContext());
        wrapper.addView(headerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCustomHeaderView(wrapper);
        // A full redraw is needed because every existing row's position has moved down by one.
        notifyDataSetChanged();
    }

    public void setData(List<Notify> notifies) {
        this.notifies = notifies;
        notifyDataSetChanged();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_discount_checkbox, parent, false);
        // Listeners are attached once per holder, not on each bind; they read getAdapterPosition
        // at click time, so they follow the row after insertions and removals.
        final ItemHolder holder = new ItemHolder(view);
        // The delete button is revealed by dragging the row from its right edge and is pulled out
        // beside the content.
        holder.swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessage(toListIndex(holder.getAdapterPosition()));
            }
        });
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(toListIndex(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int index = toListIndex(position);
        // Header and load-more positions map outside the list and are skipped, so the base bind
        // runs only for message rows.
        if (index < 0 || index >= notifies.size()) {
            return;
        }
        super.onBindViewHolder(holder, position);
        Notify notify = notifies.get(index);
        ItemHolder vh = (ItemHolder) holder;
        vh.title.setText(notify.getTitle());
        vh.subtitle.setText(notify.getDatetime());
        vh.image.setImageResource(R.drawable.dot_red);
        // The dot shows only when isRead is exactly "0". INVISIBLE rather than GONE keeps the
        // dot's space in the layout.
        vh.image.setVisibility("0".equals(notify.getIsRead()) ? View.VISIBLE : View.INVISIBLE);
    }

    int toListIndex(int position) {
        // With a header, position 1 gives index 0; without one the position is used as is.
        return customHeaderView != null ? position - 1 : position;
    }

    void openMessage(int index) {
        Notify notify = notifies.get(index);
        if ("0".equals(notify.getIsRead())) {
            // The flag is set before the request, so the dot disappears at once; onError is empty,
            // so a failed call leaves the message marked read locally.
            notify.setIsRead("1");
            // Turns the list index back into an adapter position, e.g. index 0 becomes position 1
            // when a header is set.
            notifyItemChanged(customHeaderView != null ? index + 1 : index);
            Request request = new Request();
            request.setHeader(new Header(NetConstant.getSubmitTime(),
                    NetConstant.genSign("appHasReadMessage.action")));
            RequestBody body = new RequestBody();
            body.setMsgId(notify.getMsgId());
            request.setBody(body);
            NetConstant.getRestAdapter().create(GoPandaService.class)
                    .readMessage(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Result result) {
                            if (result.getHeader().getStatus() == 1) {
                                // Other screens are told about the read only when the server
                                // answers with status 1; the result is handled on the main thread.
                                context.sendBroadcast(new Intent("cn.tordedor.gopanda.read.notify"));
                            }
                        }
                    });
        }
        // The message opens whether or not it was unread, without waiting for the read call to
        // return.
        context.startActivity(WebViewActivity.createIntent(context, "", 1, notify.getUrl(), "",
                "", notify.getTitle(), "", notify.getMsgId(), ""));
    }

    void deleteMessage(final int index) {
        // Kept final so the callback can find this same object again after the request.
        final Notify notify = notifies.get(index);
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appDelMsg.action")));
        RequestBody body = new RequestBody();
        body.setMsgId(notify.getMsgId());
        request.setBody(body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .delMsg(request, new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        Header header = result.getHeader();
                        // Status 0 shows the server's message; any other status besides 1 does
                        // nothing.
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(context, true, header.getMessage());
                                break;
                            case 1:
                                // The object is looked up again rather than reusing the index,
                                // because the list may have changed while the request was in
                                // flight; if it is gone, nothing is removed.
                                int current = notifies.indexOf(notify);
                                if (current >= 0) {
                                    // Worked example: with a header, list index 2 is adapter
                                    // position 3, and that position is closed and removed.
                                    int position = customHeaderView != null ? current + 1 : current;
                                    notifies.remove(current);
                                    closeItem(position);
                                    notifyItemRemoved(position);
                                }
                                // Deleting an unread message lowers the unread count, so the same
                                // broadcast as a read is sent.
                                if ("0".equals(notify.getIsRead())) {
                                    context.sendBroadcast(new Intent("cn.tordedor.gopanda.read.notify"));
                                }
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure only shows a toast; the list is left unchanged.
                        ToastUtil.showToastRes(context, true, R.string.toast_network_error);
                    }
                });
    }

    @Override
    public int getAdapterItemCount() {
        return notifies.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // This adapter has no sticky headers: the id is -1 and onCreateHeaderViewHolder returns
        // null.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
