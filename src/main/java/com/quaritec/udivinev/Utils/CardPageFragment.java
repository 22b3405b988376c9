/*
 * A ViewPager page that inflates a card layout, labels it "Card N" from the position stored in its
 * arguments, and exposes its CardView so a card provider can scale and raise it.
 */
package com.quaritec.udivinev.Utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.quaritec.udivinev.R;

public class CardPageFragment extends Fragment {
    private CardView cardView;

    /**
     * The position is stored in the arguments Bundle under "position", where Android keeps it when
     * the fragment is re-created; onCreateView reads it back from there.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new CardPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_viewpager, container, false);

        cardView = (CardView) view.findViewById(R.id.cardView);
        // Max elevation becomes twelve times the starting one, e.g. 2 gives 24. Later elevations
        // up to that value stay within the card's allowed shadow range.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 12.0f);

        TextView itemNameTextView = (TextView) view.findViewById(R.id.item_name);
        TextView downloadButton = (TextView) view.findViewById(R.id.download_button);

        // %d is formatted with the default locale, which the DefaultLocale suppression accepts.
        itemNameTextView.setText(String.format("Card %d", getArguments().getInt("position")));

        return view;
    }

    /**
     * Null until onCreateView has run.
     */
    public CardView getCardView() {
        return cardView;
    }
}
