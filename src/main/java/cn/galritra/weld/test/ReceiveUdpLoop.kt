/*
 * Runs the same endless loop on a plain DatagramSocket; receive blocks the calling thread, and
 * each datagram reaches receiveUdpUpdate on the main dispatcher.
 */
package cn.galritra.weld.test

import androidx.compose.runtime.MutableState
import cn.galritra.common.log.Logger
import java.net.DatagramPacket
import java.net.DatagramSocket
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun receiveUdpLoop(datagramSocket: DatagramSocket, packet: DatagramPacket, receivedMessage: MutableState<String>) {
    while (true) {
        datagramSocket.receive(packet)
        // Decodes just the received span, because receive sets the packet's length to the
        // datagram's size.
        val msg = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
        Logger.i("Received: $msg")

        val ip = packet.address
        val port = packet.port
        Logger.i("Message sent from IP: $ip “port $port ")

        withContext(Dispatchers.Main) {
            receiveUdpUpdate(state = receivedMessage, msg = msg, packet = packet)
        }
    }
}
