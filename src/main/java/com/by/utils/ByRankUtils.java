/*
 * Turns the latest purifier readings in UDPReplyConstants into a 0 to 100 water score from the
 * output TDS and a weighted sum of five filter values.
 */
package com.by.utils;

import com.by.constants.UDPReplyConstants;

/**
 * 此工具类，主要用于净化水分数的计算
 */
public class ByRankUtils {
    /**
     * 根据TDS和滤芯寿命来判断净化水等级
     */
    public static int getRank() {

        float tds_out = UDPReplyConstants.tds_out;
        tds_out = tds_out < 1 ? 1 : tds_out;
        float fm1_rt = UDPReplyConstants.fm1_rt;
        float fm2_rt = UDPReplyConstants.fm2_rt;
        float fm3_rt = UDPReplyConstants.fm3_rt;
        float fm4_rt = UDPReplyConstants.fm4_rt;
        float fm5_rt = UDPReplyConstants.fm5_rt;
        float tempLifePercent = (fm1_rt + fm2_rt + fm3_rt / 2 + fm4_rt / 3 + fm5_rt);
        //1年以8760小时计
        tempLifePercent = (100 * tempLifePercent / 5 / 8760);

        // Example: TDS 1 and every filter at 8760 gives 10.5 + 7.67 + 79.5 = 97.67, returned as
        // 97; the TDS term is at most 10.5 since TDS is raised to at least 1.
        Double mRank = (21.0 / (tds_out + 1.0)) + (tempLifePercent / 10.0) + 79.5;
        if (mRank > 100) {
            mRank = 100d;
        }
        if (mRank < 0) {
            mRank = 0d;
        }

        return mRank.intValue();
    }
}
