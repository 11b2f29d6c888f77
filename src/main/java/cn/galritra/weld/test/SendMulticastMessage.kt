/*
 * Sends one prepared packet and logs the message; IOExceptions are printed.
 */
package cn.galritra.weld.test

import cn.galritra.common.log.Logger
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket

fun sendMulticastMessage(socket: DatagramSocket, packet: DatagramPacket, message: String) {
    try {
        socket.send(packet)
        Logger.i("Message sent: $message")
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // Closed whatever the outcome, so callers can't reuse the socket.
        socket.close()
    }
}
