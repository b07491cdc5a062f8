/*
 * Binds an array of strings to a RecyclerView, one inflated card row per element, and draws every
 * row's text with the color, typeface and size given at construction. onCreateViewHolder inflates
 * the row layout, and the nested holder finds its card and text view once. onBindViewHolder then
 * fills that text view for position i.
 */
package com.project.myv.calculator_free;

import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RecyclerViewAdapterCalculationCourse extends RecyclerView.Adapter<RecyclerViewAdapterCalculationCourse.CalculationCourseAdapter> {

    private int mColor;
    private int mTextSize;
    private Typeface mTypeface;
    String[]list;
    /**
     * The array is held by reference, so later writes to its elements show on the next bind; a
     * null array makes getItemCount throw.
     */
    RecyclerViewAdapterCalculationCourse(String[] list,Typeface typeFace, int color, int textSize){

        this.list=list;
        this.mTypeface=typeFace;
        this.mColor=color;
        this.mTextSize=textSize;
    }


    @Override
    public int getItemCount() {
        return list.length;
    }


    @Override
    public CalculationCourseAdapter onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fofm_to_recycler_calculation_course, viewGroup, false);
        return new CalculationCourseAdapter(view);
    }


    @Override
    public void onBindViewHolder(CalculationCourseAdapter calculationCourseAdapter, int i) {
        // Marks each bound holder as not recyclable, so RecyclerView will not reuse it for another
        // position while this flag is false.
        calculationCourseAdapter.setIsRecyclable(false);
        String tvText = list[i];
        calculationCourseAdapter.tv.setText(tvText);
        calculationCourseAdapter.tv.setTextColor(mColor);
        calculationCourseAdapter.tv.setTypeface(mTypeface);
        // TextView.setTextSize with a plain number treats the value as scaled pixels (sp), not raw
        // pixels.
        calculationCourseAdapter.tv.setTextSize(mTextSize);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public static class CalculationCourseAdapter extends RecyclerView.ViewHolder {
        public CardView cardView;
        /**
         * This holder's own TextView.
         */
        public TextView tv;
        CalculationCourseAdapter(View itemView) {
            super(itemView);
            // Both views are looked up once here, so binding does not search the view hierarchy
            // again.
            cardView = itemView.findViewById(R.id.card_view_calculation_course);
            tv = itemView.findViewById(R.id.text_view_calculation_course);
        }
    }
}
