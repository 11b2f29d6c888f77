/*
 * Exposes a time span as a begin time and end time.
 */
package cn.galritra.common;

public interface ISegmentData {

    long beginTime();

    long endTime();
}
