/*
 * Builds typed references to a song row: a background layout holding a name with play and download
 * images, plus a description layout. The constructor maps six slots once, casts them to fields,
 * clears the root's binding tag, registers itself on the root and calls invalidateAll. The runtime
 * then finds pending work through hasPendingBindings and calls executeBindings, which resets the
 * shared flag under the object lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class SongItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots 1 to 5; for example, R.id.play_img maps to 3, so bindings[3]
     * becomes playImg.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView downloadImg;
    public final LinearLayout musicDescription;
    public final ImageView playImg;
    public final LinearLayout songBackground;
    public final TextViewCustomFont songName;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.song_background, 1);
        sViewsWithIds.put(R.id.song_name, 2);
        sViewsWithIds.put(R.id.play_img, 3);
        sViewsWithIds.put(R.id.download_img, 4);
        sViewsWithIds.put(R.id.music_description, 5);
    }

    public SongItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The array has six slots; slot 0 is the root RelativeLayout, found by its binding tag
        // rather than by id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.downloadImg = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.musicDescription = (LinearLayout) bindings[5];
        this.playImg = (ImageView) bindings[3];
        this.songBackground = (LinearLayout) bindings[1];
        this.songName = (TextViewCustomFont) bindings[2];
        // Stores this binding on the root view so it can be fetched from that view later; this
        // runs after every field has been assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Runs on the rebind that invalidateAll requested and zeroes the flags under the lock, so
     * hasPendingBindings returns false afterwards.
     */
    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change asks for a rebind.
        return false;
    }
}
