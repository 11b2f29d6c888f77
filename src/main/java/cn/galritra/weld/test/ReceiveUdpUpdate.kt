/*
 * Publishes one formatted line with the message, sender address and port into the Compose state.
 */
package cn.galritra.weld.test

import androidx.compose.runtime.MutableState
import java.net.DatagramPacket

fun receiveUdpUpdate(state: MutableState<String>, msg: String, packet: DatagramPacket) {
    val ip = packet.address
    val port = packet.port
    state.value = "Message = $msg ip = $ip port = $port"
}
