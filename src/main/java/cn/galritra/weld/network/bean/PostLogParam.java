/*
 * Request body carrying a list of log lines to post.
 */
package cn.galritra.weld.network.bean;

import java.util.List;

public class PostLogParam {
    public List<String> logs;
}
