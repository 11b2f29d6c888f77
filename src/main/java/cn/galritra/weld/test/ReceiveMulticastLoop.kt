/*
 * Receives multicast datagrams forever, decoding each as UTF-8, logging it and its sender, then
 * handing it to receiveMulticastUpdate on the main dispatcher.
 */
package cn.galritra.weld.test

import androidx.compose.runtime.MutableState
import cn.galritra.common.log.Logger
import java.net.DatagramPacket
import java.net.MulticastSocket
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun receiveMulticastLoop(
    multicastSocket: MulticastSocket,
    packet: DatagramPacket,
    receivedMessage: MutableState<String>
) {
    while (true) {
        multicastSocket.receive(packet)
        val msg = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
        Logger.i("Received: $msg")

        val ip = packet.address
        val port = packet.port
        Logger.i("Message sent from IP: $ip “port $port ")

        // withContext suspends the loop until the update ends, so the reused packet isn't
        // overwritten before it is read.
        withContext(Dispatchers.Main) {
            receiveMulticastUpdate(state = receivedMessage, msg = msg, packet = packet)
        }
    }
}
