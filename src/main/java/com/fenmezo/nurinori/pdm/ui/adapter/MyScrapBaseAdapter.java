/*
 * Base for scrap list adapters: it keeps selected items in a shared list and reports all-selected
 * when that list's size equals the subclass's item count, for example 5 selected of 5 items gives
 * true.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class MyScrapBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean allSelected = false;  //  리스트의 모든 아이템 선택여부 변수
    public ArrayList selectedItems = new ArrayList(); //  리스트의 아이템 중 선택된 아이템 저장하는 변수
    public ArrayList items = new ArrayList();

     abstract public int getItemCount();

    public boolean isAllSelected() {
        if (selectedItems.size() == getItemCount())
            allSelected = true;
        else {
            allSelected = false;
        }

        return allSelected;
    }

}
