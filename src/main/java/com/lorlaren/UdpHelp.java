/*
 * Sends one fixed "location" datagram to the host and port of ApiConfig.getServer(), on a new
 * thread for each call. No reply is awaited, and any failure is only logged.
 */
package com.lorlaren;

import android.util.Log;

import com.lorlaren.api.ApiConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;

/**
 * Sends one UDP datagram to the backend's host and port (the same lorlaren.server setting that
 * ApiConfig posts to), from a background thread.
 */
public class UdpHelp {

	public void Send() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {
					URI server = URI.create(ApiConfig.getServer());
					// A URL with no explicit port gives -1, so port 80 is used instead.
					int port = server.getPort() != -1 ? server.getPort() : 80;
					byte[] data = "location".getBytes("UTF-8");
					socket = new DatagramSocket();
					socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(server.getHost()), port));
				} catch (Exception e) {
					Log.e("UdpHelp", "send failed", e);
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}).start();
	}
}
