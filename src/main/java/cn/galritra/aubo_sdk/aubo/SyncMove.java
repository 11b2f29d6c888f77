/*
 * Wraps the remote synchronized-motion procedures as Java calls, each sending its parameters, or
 * null when there are none, as a request named "SyncMove." plus the method name through the shared
 * Remote with CommonDef.RPC_TIMEOUT. Replies are integer status codes, except isSyncMoveOn, which
 * returns a Boolean. The calls form a protocol on the server: syncMoveOn starts coordination,
 * syncMoveSuspend and syncMoveResume pause and continue it, and syncMoveOff or syncMoveUndo end
 * it.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.HashSet;

public class SyncMove {
  /**
   * The Remote client is shared by every request in this class.
   */
  private Remote rpcClient;
  private String robotName;
  public SyncMove(Remote rpcClient,String robotName) {
    this.rpcClient = rpcClient;
    this.robotName = robotName;
  }

  /**
   * 一致性协调，用法：与 sync_move_on 使用相似，不同任务到达 sync_move_on 呼叫点时，其中有一个任务现线调用 sync 函
   * 数，同一个任务组的其它任务等待当前任务执行 sync_move_off 调用前为阻塞状态，
   * 参数：
   * 无
   */
  public Integer sync()throws IOException, WsonrpcException {
    return this.rpcClient.request("SyncMove.sync", null, Integer.class, CommonDef.RPC_TIMEOUT);
  }

  /**
   * 激活一致性协调，它是一个防呆措施，确保某些移动代码块在另一个唯一的代码块被执行完成后执行。
   * 同步定义了两个代码块，每个代码块由其中一个任务启动这两个代码块，直到同步模式被禁用，否则同步移动模式将持续生效。
   * 每个任务将在执行到一个被激活的同步点时得到同步。
   *
   * 参数：
   * task_name :任务名称
   * pt_ids :点序号
   */
  public Integer syncMoveOn(String task_name,HashSet<String> pt_ids)throws IOException, WsonrpcException {
    // The point ids are a HashSet, so duplicates are already gone and their order is not fixed
    // when the set is serialized next to task_name.
    Object[] params = {task_name,pt_ids};
    return this.rpcClient.request("SyncMove.syncMoveOn", params, Integer.class, CommonDef.RPC_TIMEOUT);
  }

  public Integer syncMoveSegment(Integer num)throws IOException, WsonrpcException {
    // num is passed on as is, without a local check.
    Object[] params = {num};
    return this.rpcClient.request("SyncMove.syncMoveSegment", params, Integer.class, CommonDef.RPC_TIMEOUT);
  }

  /**
   * 停用一致性协调模式
   * 参数：
   * mode：可以是0/1/2
   *      0 - 当任何一个任务在调用 sync_move_off 后结束，另一任务的运行会被停止/取消。
   *      1 - 当所有任务都调用 sync_move_off 后，任务才会结束。
   *      2 - 任务不会结束，在线程内重新开始一致性协调。
   */
  public Integer syncMoveOff(Integer mode)throws IOException, WsonrpcException {
    // mode is not checked locally, so values other than 0, 1 or 2 reach the server unchanged.
    Object[] params = {mode};
    return this.rpcClient.request("SyncMove.syncMoveOff", params, Integer.class, CommonDef.RPC_TIMEOUT);
  }

  /**
   * 在当前任务完成后，撤销之前的同步/一致性协调。
   */
  public Integer syncMoveUndo()throws IOException, WsonrpcException {
    return this.rpcClient.request("SyncMove.syncMoveUndo", null, Integer.class, CommonDef.RPC_TIMEOUT);
  }

  /**
   * 同步等待任务
   * 参数：
   * task_name：任务名称
   * pt_ids：点位id
   */
  public Integer waitSyncTasks(String task_name,HashSet<String> pt_ids)throws IOException, WsonrpcException {
    // The same task name and point-id set parameters as syncMoveOn, with the same set semantics.
    Object[] params = {task_name,pt_ids};
    return this.rpcClient.request("SyncMove.waitSyncTasks", params, Integer.class, CommonDef.RPC_TIMEOUT);
  }

  /**
   * sync_move_on 激活，则返回 True，否则返回 False。
   */
  public Boolean isSyncMoveOn()throws IOException, WsonrpcException {
    // The reply is read as a Boolean, not an integer status code.
    return this.rpcClient.request("SyncMove.isSyncMoveOn", null, Boolean.class, CommonDef.RPC_TIMEOUT);
  }

  /**
   * 暂停运行当前任务的一致性协调。
   */
  public Integer syncMoveSuspend()throws IOException, WsonrpcException {
    return this.rpcClient.request("SyncMove.syncMoveSuspend", null, Integer.class, CommonDef.RPC_TIMEOUT);
  }

  /**
   * 继续同步移动
   */
  public Integer syncMoveResume()throws IOException, WsonrpcException {
    return this.rpcClient.request("SyncMove.syncMoveResume", null, Integer.class, CommonDef.RPC_TIMEOUT);
  }
}
