/*
 * Binds one row of the pieces list from a PiecesEntity. The red dot follows isRedot. A piece with
 * status 1 shows its bitmap and starts a drag through the callback on a long press; any other
 * status shows the lock image with showNum. The image view from the latest bind is kept so the
 * caller can hide and restore this row's picture.
 */
package com.minovex.ui.business.puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.ui.business.puzzle.entity.PiecesEntity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * One piece in the jigsaw's pieces list: a received piece (status 1) is dragged onto the picture
 * with a long press; a piece still to come (status 0) shows its number.
 */
public class PiecesItem extends ItemType<PiecesEntity, AbstractViewHolder> {

    private final PiecesPuzzleActivity.DragCallback dragCallback;
    /**
     * Null until the first bind, so hidePiece and showPiece do nothing before then.
     */
    private ImageView pieceView;

    public PiecesItem(PiecesEntity data, PiecesPuzzleActivity.DragCallback dragCallback) {
        super(data, JIGSAW);
        this.dragCallback = dragCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_pieces;
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new AbstractViewHolder(view);
    }

    @Override
    public void bindViewHolder(AbstractViewHolder holder, boolean payload) {
        pieceView = holder.findViewById(R.id.piece_img);
        TextView numView = holder.findViewById(R.id.piece_num);
        holder.findViewById(R.id.red_dot).setVisibility(data.isRedot ? View.VISIBLE : View.GONE);
        // Every bind makes the image visible again, which undoes an earlier hidePiece.
        pieceView.setVisibility(View.VISIBLE);
        if (data.status == 1) {
            pieceView.setImageBitmap(data.bitmap);
            numView.setVisibility(View.GONE);
            holder.itemView.setOnLongClickListener(v -> {
                // Passes the entity, this item and the pressed row view; returning true consumes
                // the long press.
                dragCallback.onDragStart(data, this, v);
                return true;
            });
        } else {
            pieceView.setImageResource(R.drawable.img_puzzle_lock);
            numView.setVisibility(View.VISIBLE);
            numView.setText(String.valueOf(data.showNum));
            // Cleared so that a listener from an earlier status-1 bind of this holder cannot start
            // a drag on a locked piece.
            holder.itemView.setOnLongClickListener(null);
        }
    }

    public void hidePiece() {
        if (pieceView != null) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            pieceView.setVisibility(View.INVISIBLE);
        }
    }

    public void showPiece() {
        if (pieceView != null) {
            pieceView.setVisibility(View.VISIBLE);
        }
    }
}
