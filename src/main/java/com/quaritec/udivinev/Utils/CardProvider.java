/*
 * Contract that CardTransformer reads: the card count, the CardView at a position (null allowed),
 * and a base scale for elevations.
 */
package com.quaritec.udivinev.Utils;

import androidx.cardview.widget.CardView;

public interface CardProvider {
    int getCount();
    CardView getCardView(int position);
    float getScale();
}
