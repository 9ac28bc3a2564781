/*
 * Renders a feedback entry and the optional reply to it in one list row. convert shows or hides
 * each reply and feedback view according to which of the text and image fields are present,
 * handing image loading to loadImage and timestamps to setTime, both of which also force their
 * target view visible. Because rows are recycled, every branch sets visibility explicitly so
 * content from a previously bound record cannot linger.
 */
package com.sm.pl.ui.me.setting.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.FeedbackRecord;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.TimeUtils;

public class FeedbackRecordAdapter extends BaseQuickAdapter<FeedbackRecord, BaseViewHolder> {

    public FeedbackRecordAdapter() {
        super(R.layout.item_feedback_record);
    }

    /**
     * Makes the view visible before loading, so a row that convert hid earlier shows the image
     * again; the same rounded placeholder covers both loading and failure, and the image is not
     * center-cropped.
     */
    private void loadImage(String imageUrl, AppCompatImageView imgIv) {
        imgIv.setVisibility(View.VISIBLE);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        Integer placeholder = R.drawable.image_empty_rounded;
        builder.placeholder(placeholder);
        builder.error(placeholder);
        builder.noCenterCrop();
        builder.roundedCorners(8);
        builder.build().into(imageUrl, imgIv);
    }

    private void setTime(AppCompatTextView timeTv, long time, String timeFormat) {
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setText(TimeUtils.formatTime(time, timeFormat));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FeedbackRecord feedbackRecord) {
        View replyLl = helper.getView(R.id.reply_ll);
        AppCompatTextView replyTimeTv = helper.getView(R.id.reply_time_tv);
        AppCompatTextView replyContentTv = helper.getView(R.id.reply_content_tv);
        AppCompatImageView replyImageIv = helper.getView(R.id.iv_reply_image);
        AppCompatTextView feedbackTimeTv = helper.getView(R.id.feedback_time_tv);
        AppCompatTextView feedbackContentTv = helper.getView(R.id.feedback_content_tv);
        AppCompatImageView feedbackImageIv = helper.getView(R.id.iv_feedback_image);

        // Taps on either image are reported as child clicks, leaving the reaction to the host.
        helper.addOnClickListener(R.id.iv_reply_image, R.id.iv_feedback_image);
        String replyText = feedbackRecord.getReplyText();
        String replyImg = feedbackRecord.getReplyImg();
        String feedbackText = feedbackRecord.getFeedbackText();
        String feedbackImg = feedbackRecord.getFeedbackImg();

        // No reply at all hides the whole reply block and its parts; otherwise the three branches
        // below cover text only, image only, and both, and each one stamps the reply time.
        if (TextUtils.isEmpty(replyText) && TextUtils.isEmpty(replyImg)) {
            replyLl.setVisibility(View.GONE);
            replyTimeTv.setVisibility(View.GONE);
            replyContentTv.setVisibility(View.GONE);
            replyImageIv.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(replyImg)) {
                replyLl.setVisibility(View.VISIBLE);
                replyImageIv.setVisibility(View.GONE);
                replyContentTv.setVisibility(View.VISIBLE);
                replyContentTv.setText(replyText);
                setTime(replyTimeTv, feedbackRecord.getReplyTime(), "yyyy/MM/dd HH:mm");
            } else if (TextUtils.isEmpty(replyText)){
                replyLl.setVisibility(View.VISIBLE);
                replyContentTv.setVisibility(View.GONE);
                loadImage(replyImg, replyImageIv);
                setTime(replyTimeTv, feedbackRecord.getReplyTime(), "yyyy/MM/dd HH:mm");
            } else {
                replyLl.setVisibility(View.VISIBLE);
                replyContentTv.setVisibility(View.VISIBLE);
                replyContentTv.setText(replyText);
                loadImage(replyImg, replyImageIv);
                setTime(replyTimeTv, feedbackRecord.getReplyTime(), "yyyy/MM/dd HH:mm");
            }
        }

        // The feedback time is shown for every record, unlike the reply time.
        setTime(feedbackTimeTv, feedbackRecord.getFeedbackTime(), "yyyy/MM/dd HH:mm");
        if (TextUtils.isEmpty(feedbackText)) {
            feedbackContentTv.setVisibility(View.GONE);
        } else {
            feedbackContentTv.setVisibility(View.VISIBLE);
            feedbackContentTv.setText(feedbackText);
        }
        // An image-only or text-only feedback hides the other view; loadImage re-shows the image
        // view when there is a URL.
        if (TextUtils.isEmpty(feedbackImg)) {
            feedbackImageIv.setVisibility(View.GONE);
        } else {
            loadImage(feedbackImg, feedbackImageIv);
        }
    }
}
