/*
 * Holds a title and body text for a robot runtime error dialog; both fields are public and
 * mutable.
 */
package cn.galritra.connect.bean;

import java.io.Serializable;

/**
 * 机器人运行时给平板的报错信息
 */
public class RobotRunningErrorDialogInfo implements Serializable {
    public String title;
    public String content;
    public RobotRunningErrorDialogInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
