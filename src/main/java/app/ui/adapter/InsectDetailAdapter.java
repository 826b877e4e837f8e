/*
 * Builds a detail list for one insect on a plain BaseAdapter. Position 0 is a header with the
 * image, name, styled Latin name, alias and a speak button. Each later position is a key–value row
 * for one non-empty text field of the insect. The constructor fills the keys list and details map
 * together in a fixed order, so keys sets the row order and the map supplies the text. A
 * TextToSpeech engine is created up front and used by the header's speak button.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.InsectListBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsectDetailAdapter extends BaseAdapter {
    public InsectListBean insect;
    public Context context;
    public HashMap<String, String> details;
    /**
     * Holds section labels in display order; since HashMap keeps no order, rows index into this
     * list rather than the map. Position p (p ≥ 1) shows keys.get(p - 1).
     */
    public List<String> keys = new ArrayList<>();
    public final TextToSpeech tts; // TextToSpeech实例

    public InsectDetailAdapter(Context context, InsectListBean insect) {
        this.context = context;
        this.insect = insect;
        details = new HashMap<>();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

            }
        });

        // Each field is added to the map and the list together, and only when non-empty. With all
        // five fields present the adapter shows six rows; with none it shows only the header.
        if (!TextUtils.isEmpty(insect.getFeature())) {
            details.put("形态特征", insect.getFeature());
            keys.add("形态特征");
        }
        if (!TextUtils.isEmpty(insect.getHabits())) {
            details.put("生活习性", insect.getHabits());
            keys.add("生活习性");
        }
        if (!TextUtils.isEmpty(insect.getHostRange())) {
            details.put("寄主范围", insect.getHostRange());
            keys.add("寄主范围");
        }
        if (!TextUtils.isEmpty(insect.getArea())) {
            details.put("分布区域", insect.getArea());
            keys.add("分布区域");
        }
        if (!TextUtils.isEmpty(insect.getControlProposals())) {
            details.put("防治建议", insect.getControlProposals());
            keys.add("防治建议");
        }
    }

    /**
     * Italicizes the text before the first capital letter found after index 0, leaving the rest
     * plain. For "Nilaparvata lugens Stål", the N at index 0 is skipped and S at index 19 is
     * found, so "Nilaparvata lugens " becomes italic. A null value, a value shorter than two
     * characters, or one with no later capital is set unstyled.
     */
    public final void setLatinNameStyled(TextView textView, String latinName) {
        if (latinName != null && latinName.length() > 1) {
            int firstUpperIndex = 0;
            for (int i = 1; i < latinName.length(); i++) {
                // The firstUpperIndex == 0 check keeps only the first match. Later capitals do not
                // move the boundary.
                if (latinName.charAt(i) >= 'A' && latinName.charAt(i) <= 'Z' && firstUpperIndex == 0) {
                    firstUpperIndex = i;
                }
            }

            if (firstUpperIndex > 0) {
                SpannableString spannableString = new SpannableString(latinName);
                spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, firstUpperIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                return;
            }
        }

        textView.setText(latinName);
    }

    @Override
    public int getCount() {
        // One header row plus one row per detail section.
        return details.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Two view types let the list recycle header and detail views separately, so a reused view
     * passed to getView always matches the layout for its type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (view == null)
                view = LayoutInflater.from(context).inflate(R.layout.item_insect_detail, null, false);

            TextView nameText = view.findViewById(R.id.tv_name);
            TextView latinNameText = view.findViewById(R.id.tv_en_name);
            TextView aliasNameText = view.findViewById(R.id.tv_bm_name);
            TextView descText = view.findViewById(R.id.descText);
            ImageView imageView = view.findViewById(R.id.image);
            ImageView speakView = view.findViewById(R.id.iv_speech);

            // The header is fully rebound on every call, including when a view is reused.
            Glide.with(context).load(insect.getImagePath()).into(imageView);
            nameText.setText(insect.getName());
            setLatinNameStyled(latinNameText, insect.getLatinName());
            aliasNameText.setText("别名:" + insect.getAlias());

            speakView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the name followed by whatever the description view currently holds;
                    // QUEUE_FLUSH drops anything still being spoken.
                    tts.speak(nameText.getText().toString() + " " +
                            descText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            });

            return view;
        } else {
            if (view == null)
                view = LayoutInflater.from(context).inflate(R.layout.item_insect_info, null, false);

            TextView keyText = view.findViewById(R.id.keyText);
            TextView valueText = view.findViewById(R.id.valueText);

            keyText.setText(keys.get(position - 1));
            // Literal backslash-n sequences in the stored text become real line breaks, so "a\\nb"
            // shows on two lines.
            valueText.setText(details.get(keys.get(position - 1)).replace("\\n", "\n"));

            return view;
        }
    }
}
