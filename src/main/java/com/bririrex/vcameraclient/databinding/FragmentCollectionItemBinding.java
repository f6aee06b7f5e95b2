/*
 * Gives typed, non-null access to the seven named views of the fragment_collection_item layout,
 * whose root is a LinearLayout. Both inflate overloads create the tree and hand it to bind, and
 * bind can also be called on a tree that already exists. bind resolves the children by ID in a
 * fixed order. It either returns a fully populated binding or throws on the first missing view, so
 * no instance is ever partly filled.
 */
package com.bririrex.vcameraclient.databinding;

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

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class FragmentCollectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collectTag;

  @NonNull
  public final EmojiconTextView commentNum;

  @NonNull
  public final RoundImageView contentImg;

  @NonNull
  public final EmojiconTextView fragDesc;

  @NonNull
  public final ImageView videoTag;

  @NonNull
  public final TextView viewedNum;

  @NonNull
  public final EmojiconTextView voteNum;

  /**
   * Private, so instances come only from bind after all seven lookups have succeeded.
   */
  private FragmentCollectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView collectTag, @NonNull EmojiconTextView commentNum,
      @NonNull RoundImageView contentImg, @NonNull EmojiconTextView fragDesc,
      @NonNull ImageView videoTag, @NonNull TextView viewedNum, @NonNull EmojiconTextView voteNum) {
    this.rootView = rootView;
    this.collectTag = collectTag;
    this.commentNum = commentNum;
    this.contentImg = contentImg;
    this.fragDesc = fragDesc;
    this.videoTag = videoTag;
    this.viewedNum = viewedNum;
    this.voteNum = voteNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes the root's layout parameters. Attaching is done by hand below
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_collection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child that is missing.
    int id;
    // Each failed lookup breaks out of this block to the shared error path, and success leaves
    // through the return at its end.
    missingId: {
      id = R.id.collect_tag;
      ImageView collectTag = ViewBindings.findChildViewById(rootView, id);
      if (collectTag == null) {
        break missingId;
      }

      id = R.id.comment_num;
      EmojiconTextView commentNum = ViewBindings.findChildViewById(rootView, id);
      if (commentNum == null) {
        break missingId;
      }

      id = R.id.content_img;
      // The RoundImageView and EmojiconTextView types come from the assignment target of the
      // generic lookup. A view with the right ID but another class fails with a
      // ClassCastException, not with the missing-view error.
      RoundImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.frag_desc;
      EmojiconTextView fragDesc = ViewBindings.findChildViewById(rootView, id);
      if (fragDesc == null) {
        break missingId;
      }

      id = R.id.video_tag;
      ImageView videoTag = ViewBindings.findChildViewById(rootView, id);
      if (videoTag == null) {
        break missingId;
      }

      id = R.id.viewed_num;
      TextView viewedNum = ViewBindings.findChildViewById(rootView, id);
      if (viewedNum == null) {
        break missingId;
      }

      id = R.id.vote_num;
      EmojiconTextView voteNum = ViewBindings.findChildViewById(rootView, id);
      if (voteNum == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout.
      return new FragmentCollectionItemBinding((LinearLayout) rootView, collectTag, commentNum,
          contentImg, fragDesc, videoTag, viewedNum, voteNum);
    }
    // id still holds the ID whose lookup failed. If video_tag is missing, the four earlier lookups
    // succeeded, viewed_num and vote_num are never tried, and video_tag's resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
