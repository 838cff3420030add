/*
 * Binds the view_ai_message layout, a LinearLayout root with eleven required children: eight
 * MaterialButtons, an ImageView, a TextView and a LinearLayout. Both inflate overloads pass the
 * new tree to bind. bind looks up each child by id in declaration order and passes them to the
 * private constructor only if all are present, so a binding either has every reference or is never
 * created.
 */
package md.elway.evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import md.elway.evo.R;

public final class ViewAiMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final MaterialButton copyMessageBtn;

  @NonNull
  public final MaterialButton downloadImageBtn;

  @NonNull
  public final MaterialButton downloadQaiArtBtn;

  @NonNull
  public final MaterialButton flagBtn;

  @NonNull
  public final ImageView image;

  /**
   * The only LinearLayout among the children; bind expects exactly that class at this id, and a
   * different class causes a ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final LinearLayout qaiArtLabel;

  @NonNull
  public final MaterialButton regenerateBtn;

  @NonNull
  public final MaterialButton shareMessageBtn;

  @NonNull
  public final MaterialButton spellMessageBtn;

  @NonNull
  public final TextView text;

  private ViewAiMessageBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton continueBtn,
      @NonNull MaterialButton copyMessageBtn, @NonNull MaterialButton downloadImageBtn,
      @NonNull MaterialButton downloadQaiArtBtn, @NonNull MaterialButton flagBtn,
      @NonNull ImageView image, @NonNull LinearLayout qaiArtLabel,
      @NonNull MaterialButton regenerateBtn, @NonNull MaterialButton shareMessageBtn,
      @NonNull MaterialButton spellMessageBtn, @NonNull TextView text) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.copyMessageBtn = copyMessageBtn;
    this.downloadImageBtn = downloadImageBtn;
    this.downloadQaiArtBtn = downloadQaiArtBtn;
    this.flagBtn = flagBtn;
    this.image = image;
    this.qaiArtLabel = qaiArtLabel;
    this.regenerateBtn = regenerateBtn;
    this.shareMessageBtn = shareMessageBtn;
    this.spellMessageBtn = spellMessageBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout parameters for the root. The false keeps the
    // inflater from attaching; the next step attaches only on request and needs a non-null parent
    // to do so.
    View root = inflater.inflate(R.layout.view_ai_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiMessageBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so its last assigned value survives a break and identifies
    // the missing child.
    int id;
    missingId: {
      // All eleven children are required, so any one missing ends the search even if the rest
      // exist. If continue_btn through image are found but qai_art_label is not, id stays
      // R.id.qai_art_label and the remaining four ids are skipped.
      id = R.id.continue_btn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.copy_message_btn;
      MaterialButton copyMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyMessageBtn == null) {
        break missingId;
      }

      id = R.id.download_image_btn;
      MaterialButton downloadImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadImageBtn == null) {
        break missingId;
      }

      id = R.id.download_qai_art_btn;
      MaterialButton downloadQaiArtBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadQaiArtBtn == null) {
        break missingId;
      }

      id = R.id.flag_btn;
      MaterialButton flagBtn = ViewBindings.findChildViewById(rootView, id);
      if (flagBtn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.qai_art_label;
      LinearLayout qaiArtLabel = ViewBindings.findChildViewById(rootView, id);
      if (qaiArtLabel == null) {
        break missingId;
      }

      id = R.id.regenerate_btn;
      MaterialButton regenerateBtn = ViewBindings.findChildViewById(rootView, id);
      if (regenerateBtn == null) {
        break missingId;
      }

      id = R.id.share_message_btn;
      MaterialButton shareMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareMessageBtn == null) {
        break missingId;
      }

      id = R.id.spell_message_btn;
      MaterialButton spellMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (spellMessageBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast to LinearLayout here,
      // which fails if the layout root has another class.
      return new ViewAiMessageBinding((LinearLayout) rootView, continueBtn, copyMessageBtn,
          downloadImageBtn, downloadQaiArtBtn, flagBtn, image, qaiArtLabel, regenerateBtn,
          shareMessageBtn, spellMessageBtn, text);
    }
    // The message carries the full resource name of the id left by the last break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
