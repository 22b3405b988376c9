/*
 * Listens to the pager's scroll callbacks and shares elevation, and scale while highlighting is
 * on, between the card being left and the one being entered. onPageScrolled derives direction by
 * comparing the offset with the previous one and bounds indices by the card count.
 * highlightCurrent animates the current card between 1 and 1.1 and sets the flag that
 * onPageScrolled checks. The PageTransformer callback and the other listener callbacks do nothing.
 */
package com.quaritec.udivinev.Utils;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

/**
 * Scales and raises the ViewPager's cards from the position and offset passed to
 * onPageScrolled; null cards are skipped.
 */
public class CardTransformer implements ViewPager.OnPageChangeListener,
        ViewPager.PageTransformer {
    /**
     * Offset from the previous full onPageScrolled pass; starts at 0, so the first call counts as
     * moving right.
     */
    private float lastOffset;
    private ViewPager viewPager;
    private CardProvider cardAdapter;
    /**
     * Extra scale of a fully centred highlighted card: 1 + 0.1 = 1.1, the value highlightCurrent
     * animates to.
     */
    private static float scaleFactor = 0.1f;
    private boolean highlighted;

    public CardTransformer(ViewPager viewPager, CardProvider cardAdapter) {
        this.viewPager = viewPager;
        // Registering here means constructing the transformer is enough to receive scroll events.
        this.viewPager.addOnPageChangeListener(this);
        this.cardAdapter = cardAdapter;
    }

    /**
     * Acts only on a change: enabling twice does not animate again, and the flag is updated even
     * when the current card is null.
     */
    public void highlightCurrent(boolean enable) {
        if (highlighted && !enable) {
            CardView currentCard = cardAdapter.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1f);
                currentCard.animate().scaleX(1f);
            }
        }
        else if (!highlighted && enable){
            CardView currentCard = cardAdapter.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        highlighted = enable;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageSelected(int state) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        float scale = cardAdapter.getScale();
        // A falling offset means dragging toward the previous page; position then names the left
        // page, so current is position + 1 and realOffset is flipped. Example: position 2, offset
        // 0.3 after 0.5 gives current 3, next 2, realOffset 0.7.
        boolean goingLeft = lastOffset > offset;

        int current;
        int next;
        float realOffset;
        if (goingLeft) {
            current = position + 1;
            next = position;
            realOffset = 1 - offset;
        } else {
            next = position + 1;
            current = position;
            realOffset = offset;
        }

        Timber.d("onPageScrolled... realOffset = " + realOffset);


        // Past the last card, only a single-card pager still gets updated; in every case the
        // method returns before lastOffset is stored.
        if (next > cardAdapter.getCount() - 1 || current > cardAdapter.getCount() - 1) {
            if (cardAdapter.getCount() == 1) {
                Timber.d("Special case: only 1 card");
                CardView currentCard = cardAdapter.getCardView(current);
                if (currentCard != null) {
                    if (highlighted) {
                        // Example: realOffset 0.25 gives scale 1 + 0.75 × 0.1 = 1.075.
                        currentCard.setScaleX(1 + (1 - realOffset) * scaleFactor);
                        currentCard.setScaleY(1 + (1 - realOffset) * scaleFactor);
                    }
                    currentCard.setCardElevation((scale * 11) * (1 - realOffset) + scale);
                }
            }
            return;
        }

        CardView currentCard = cardAdapter.getCardView(current);
        if (currentCard != null) {
            if (highlighted) {
                currentCard.setScaleX((1 + (1 - realOffset) * scaleFactor));
                currentCard.setScaleY((1 + (1 - realOffset) * scaleFactor));
            }
            // Elevation falls linearly from 12 × scale at realOffset 0 to scale at 1, and the next
            // card gets the mirror value; with scale 2 and realOffset 0.5 both get 2 × 11 × 0.5 +
            // 2 = 13.
            currentCard.setCardElevation((scale * 11) * (1 - realOffset) + (scale));
        }

        CardView nextCard = cardAdapter.getCardView(next);
        if (nextCard != null) {
            if (highlighted) {
                nextCard.setScaleX(1 + realOffset * scaleFactor);
                nextCard.setScaleY(1 + realOffset * scaleFactor);
            }
            nextCard.setCardElevation((scale * 11) * realOffset + (scale));
        }

        // With position 1, card 0 is adjusted as well, and its elevation rises with realOffset.
        if (position == 1) {
            CardView firstCard = cardAdapter.getCardView(0);
            if (firstCard != null) {
                if (highlighted) {
                    firstCard.setScaleX(1 + (1 - realOffset) * scaleFactor);
                    firstCard.setScaleY(1 + (1 - realOffset) * scaleFactor);
                }
                firstCard.setCardElevation(11 * scale * realOffset + scale);
            }
        }

        else if (next == cardAdapter.getCount() - 2) {
            CardView lastCard = cardAdapter.getCardView(cardAdapter.getCount() - 1);
            if (lastCard != null) {
                if (highlighted) {
                    lastCard.setScaleX(1 + (1 - realOffset) * scaleFactor);
                    lastCard.setScaleY(1 + (1 - realOffset) * scaleFactor);
                }
                lastCard.setCardElevation(11 * scale * realOffset + scale);
            }
        }

        // Stored only after a full pass, for the direction test of the next call.
        lastOffset = offset;
    }
}
