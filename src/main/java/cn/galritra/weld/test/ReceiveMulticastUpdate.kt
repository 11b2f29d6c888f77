/*
 * Sets the state to the message, then overwrites it with text adding the sender's address and
 * port.
 */
package cn.galritra.weld.test

import androidx.compose.runtime.MutableState
import java.net.DatagramPacket

fun receiveMulticastUpdate(state: MutableState<String>, msg: String, packet: DatagramPacket) {
    state.value = msg
    val ip = packet.address
    val port = packet.port
    state.value = "Message = $msg ip = $ip port = $port"
}
