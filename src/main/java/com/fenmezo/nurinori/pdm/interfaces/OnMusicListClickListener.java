package com.fenmezo.nurinori.pdm.interfaces;

import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

/**
 * Row clicks report only a position, while detail actions hand over the whole MusicInfoDto.
 */
public interface OnMusicListClickListener {
    void onMusicClick(int position);

    void onMusicInfoAction(MusicInfoDto musicInfoDto); // 음원 상세 관련 버튼 액션
}
