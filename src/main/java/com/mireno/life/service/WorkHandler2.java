/*
 * Runs device requests posted as messages and reports each outcome to WorkThread.callbackHandler,
 * usually as a reply whose arg1 is 1 for success and 0 for failure. Connect requests choose a port
 * number with IO.SetCurPort, open the matching read/write thread, hold WorkThread.connecting true
 * while doing so, and start that transport's heartbeat only on success. Print and setup requests
 * mostly check Pos.POS_RTQueryStatus before calling a Pos routine. For a fixed list of request
 * codes, the heartbeats of all three transports are paused before dispatch and resumed after it.
 * Firmware upload and the two-string command go through Protocol.ExecCommand, but only after a
 * test command succeeds.
 */
package com.mireno.life.service;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lvrenyang.pos.IO;
import com.lvrenyang.pos.Pos;
import com.lvrenyang.pos.Protocol;
import com.lvrenyang.rwbt.BTHeartBeatThread;
import com.lvrenyang.rwbt.BTRWThread;
import com.lvrenyang.rwnet.NETHeartBeatThread;
import com.lvrenyang.rwnet.NETRWThread;
import com.lvrenyang.rwusb.PL2303Driver;
import com.lvrenyang.rwusb.USBDriver;
import com.lvrenyang.rwusb.USBHeartBeatThread;
import com.lvrenyang.rwusb.USBRWThread;
import com.lvrenyang.utils.DataUtils;
import com.lvrenyang.utils.FileUtils;

/**
 * Chooses work by message.what. Most replies use the request code plus one: for example, 100000 is
 * answered with 100001. The exception is 100306, which answers with 100109, the same reply code as
 * 100108.
 */
final class WorkHandler2
  extends Handler
{
  WorkHandler2()
  {
  }

  /**
   * The byte argument is ignored, so this builds the same handler as the no-argument constructor.
   */
  WorkHandler2(byte unused)
  {
    this();
  }

  // Sends the firmware to the device in 256-byte blocks, reporting progress with message 100311.
  private static boolean firmwareUpdate(byte[] firmware)
  {
    // Stays false, so every early exit reports failure. Only a completed upload returns true.
    boolean result = false;
    // Command 32 with this payload must succeed before any update command is sent. Case 100314
    // uses the same check.
    byte[] testCommand = "DEVICE??".getBytes();
    // This one-element length array and the 512-byte response buffer are passed to every
    // ExecCommand call in this method and reused each time.
    int[] responseLength = new int[1];
    byte[] response = new byte[512];
    byte[] block = new byte[256];
    // Counts the firmware bytes still to send. A null firmware array throws NullPointerException
    // here.
    int remaining = firmware.length;
    if (Protocol.ExecCommand(32, 0, testCommand.length, testCommand, responseLength, response))
    {
      Log.i("WorkThread", "Test Success!");
      // Command 47 with address 0 and no payload opens the update. Command 47 with address -1 at
      // the end of the method closes it.
      if (Protocol.ExecCommand(47, 0, 0, null, responseLength, response))
      {
        Log.i("WorkThread", "UPDATE CMD 0x2F Success!");
        // Progress messages carry a byte position in arg1 and the firmware length in arg2. The
        // first one always reports position 0.
        Message startMessage = WorkThread.callbackHandler.obtainMessage(100311);
        startMessage.arg1 = 0;
        startMessage.arg2 = firmware.length;
        WorkThread.callbackHandler.sendMessage(startMessage);
        int address = 0;
        // Trace for a 600-byte image: blocks go at address 0 (remaining 600 to 344), 256 (344 to
        // 88) and 512 (88, padded, then 0). That is three blocks, each sent as 256 bytes. An empty
        // image skips the loop but still sends both command 47 calls and both boundary messages,
        // with 0/0.
        for (; remaining > 0; remaining = remaining > 256 ? remaining - 256 : 0)
        {
          // the last, shorter block is padded with zeros
          if (remaining < 256)
            DataUtils.zeroBytes(block, block.length);
          // Full blocks overwrite all 256 bytes, so only the short final block needs the zeroing
          // above. Without it, that block would carry leftover bytes from the block before.
          DataUtils.copyBytes(firmware, address, block, 0, remaining < 256 ? remaining : 256);
          // Command 46 takes the block address as its second argument and always a 256-byte
          // length. If it fails, the method returns false at once, without sending the closing
          // command 47 or a final progress message.
          if (!Protocol.ExecCommand(46, address, 256, block, responseLength, response))
          {
            Log.i("WorkThread", "UPDATE CMD 0x2E Failed!Addr:" + address);
            return result;
          }
          Log.i("WorkThread", "UPDATE CMD 0x2E Success!Addr:" + address);
          // arg1 is the start address of the block just written, so a 600-byte image reports 0,
          // 256 and 512 here, then 600 in the final message.
          Message progressMessage = WorkThread.callbackHandler.obtainMessage(100311);
          progressMessage.arg1 = address;
          progressMessage.arg2 = firmware.length;
          WorkThread.callbackHandler.sendMessage(progressMessage);
          address += 256;
        }
        // The result of the closing command is not checked. Reaching this point always reports
        // success.
        Protocol.ExecCommand(47, -1, 0, null, responseLength, response);
        Message endMessage = WorkThread.callbackHandler.obtainMessage(100311);
        endMessage.arg1 = firmware.length;
        endMessage.arg2 = firmware.length;
        WorkThread.callbackHandler.sendMessage(endMessage);
        Log.i("WorkThread", "UPDATE Success");
        return true;
      }
      Log.i("WorkThread", "UPDATE CMD 0x2F Failed!");
    }
    else
    {
      Log.i("WorkThread", "Test Failed!");
    }
    return result;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Writes an entry record to the debug file. Another record is written at the end of the
    // method, after the heartbeats resume.
    FileUtils.DebugAddToFile("begin handleMessage:" + message.what + "\r\n", FileUtils.sdcard_dump_txt);
    boolean pauseHeartBeat;
    // The codes listed here trigger the three PauseHeartBeat calls before dispatch. The list after dispatch
    // decides which codes get the ResumeHeartBeat calls. The two lists are separate, so a new code must be
    // added to each one where wanted.
    switch (message.what)
    {
    case 100100:
    case 100102:
    case 100104:
    case 100106:
    case 100108:
    case 100110:
    case 100112:
    case 100114:
    case 100116:
    case 100118:
    case 100120:
    case 100122:
    case 100123:
    case 100301:
    case 100306:
    case 100309:
    case 100314:
      pauseHeartBeat = true;
      break;
    default:
      pauseHeartBeat = false;
      break;
    }
    if (pauseHeartBeat)
    {
      // All three transports are paused, whichever port IO currently uses.
      BTHeartBeatThread.PauseHeartBeat();
      NETHeartBeatThread.PauseHeartBeat();
      USBHeartBeatThread.PauseHeartBeat();
      FileUtils.DebugAddToFile("PauseHeartBeat\r\n", FileUtils.sdcard_dump_txt);
    }
    switch (message.what)
    {
    case 100000:
    {
      // Set before the port is chosen and opened. It is cleared only after the reply is sent and
      // any heartbeat has started.
      WorkThread.connecting = true;
      // This case uses port number 1 for the network open, 100004 uses 2 for Bluetooth, and 100028
      // uses 3 for USB.
      IO.SetCurPort(1);
      // The network request carries the port in arg1 and the host string in obj.
      int port = message.arg1;
      String ip = (String)message.obj;
      FileUtils.AddToFile("connecting ip:" + ip + ":" + port + "\r\n", FileUtils.sdcard_dump_txt);
      boolean connected = NETRWThread.Open(ip, port);
      FileUtils.AddToFile("result:" + connected + "\r\n", FileUtils.sdcard_dump_txt);
      Message reply = WorkThread.callbackHandler.obtainMessage(100001);
      if (connected)
        reply.arg1 = 1;
      else
        reply.arg1 = 0;
      WorkThread.callbackHandler.sendMessage(reply);
      if (connected)
        NETHeartBeatThread.BeginHeartBeat();
      WorkThread.connecting = false;
      break;
    }
    case 100004:
    {
      WorkThread.connecting = true;
      IO.SetCurPort(2);
      // The Bluetooth request carries the device address string in obj.
      String address = (String)message.obj;
      FileUtils.AddToFile("connecting bt:" + address + "\r\n", FileUtils.sdcard_dump_txt);
      boolean connected = BTRWThread.Open(address);
      FileUtils.AddToFile("result:" + connected + "\r\n", FileUtils.sdcard_dump_txt);
      Message reply = WorkThread.callbackHandler.obtainMessage(100005);
      if (connected)
        reply.arg1 = 1;
      else
        reply.arg1 = 0;
      WorkThread.callbackHandler.sendMessage(reply);
      if (connected)
        BTHeartBeatThread.BeginHeartBeat();
      WorkThread.connecting = false;
      break;
    }
    case 100028:
    {
      WorkThread.connecting = true;
      IO.SetCurPort(3);
      Bundle data = message.getData();
      // The USB request carries the port and its line settings as parcelables under keys parce1
      // and parce2. Both are passed to USBRWThread.Open.
      USBDriver.USBPort usbPort = (USBDriver.USBPort)data.getParcelable("parce1");
      PL2303Driver.TTYTermios termios = (PL2303Driver.TTYTermios)data.getParcelable("parce2");
      FileUtils.AddToFile("connecting usb\r\n", FileUtils.sdcard_dump_txt);
      boolean connected = USBRWThread.Open(usbPort, termios);
      FileUtils.AddToFile("result:" + connected + "\r\n", FileUtils.sdcard_dump_txt);
      Message reply = WorkThread.callbackHandler.obtainMessage(100029);
      if (connected)
        reply.arg1 = 1;
      else
        reply.arg1 = 0;
      WorkThread.callbackHandler.sendMessage(reply);
      if (connected)
        USBHeartBeatThread.BeginHeartBeat();
      WorkThread.connecting = false;
      break;
    }
    case 100100:
    {
      Bundle data = message.getData();
      // The raw bytes plus an offset (intpara1) and count (intpara2) go straight to IO.Write.
      byte[] bytes = data.getByteArray("bytespara1");
      int offset = data.getInt("intpara1");
      int count = data.getInt("intpara2");
      // Each print case first calls Pos.POS_RTQueryStatus with a one-byte array. When that returns false, nothing
      // is sent and arg1 is 0.
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100101);
      if (ready)
      {
        // The return value of IO.Write is not checked here, so arg1 1 means only that the status
        // check passed. Case 100304 compares the written count instead.
        IO.Write(bytes, offset, count);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100104:
    {
      byte[] bytes = message.getData().getByteArray("bytespara1");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100105);
      if (ready)
      {
        // The key bytes go to POS_SetKey only after the status check passes.
        Pos.POS_SetKey(bytes);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100106:
    {
      Bundle data = message.getData();
      byte[] bytes1 = data.getByteArray("bytespara1");
      byte[] bytes2 = data.getByteArray("bytespara2");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100107);
      if (ready)
      {
        // arg1 is 1 only when the status check passes and POS_CheckKey accepts both byte arrays.
        if (Pos.POS_CheckKey(bytes1, bytes2))
          reply.arg1 = 1;
        else
          reply.arg1 = 0;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100108:
    {
      Bundle data = message.getData();
      // The bitmap travels as a parcelable under parce1, with two ints passed to POS_PrintPicture
      // in order.
      Bitmap bitmap = (Bitmap)data.getParcelable("parce1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      byte[] status = new byte[1];
      boolean ready = Pos.POS_RTQueryStatus(status);
      Message reply = WorkThread.callbackHandler.obtainMessage(100109);
      if (ready)
      {
        Pos.POS_PrintPicture(bitmap, param1, param2);
        // arg1 reflects a second POS_RTQueryStatus check made after the bitmap call, reusing the same status
        // array.
        if (Pos.POS_RTQueryStatus(status))
          reply.arg1 = 1;
        else
          reply.arg1 = 0;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100110:
    {
      Bundle data = message.getData();
      String text1 = data.getString("strpara1");
      String text2 = data.getString("strpara2");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      int param3 = data.getInt("intpara3");
      int param4 = data.getInt("intpara4");
      int param5 = data.getInt("intpara5");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100111);
      if (ready)
      {
        // Both strings and the five ints intpara1 to intpara5 are passed to POS_S_TextOut in that
        // order.
        Pos.POS_S_TextOut(text1, text2, param1, param2, param3, param4, param5);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100112:
    {
      int param1 = message.getData().getInt("intpara1");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100113);
      if (ready)
      {
        // Cases 100112, 100114 and 100116 each pass a single int from intpara1 to their Pos
        // setter.
        Pos.POS_S_Align(param1);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100114:
    {
      int param1 = message.getData().getInt("intpara1");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100115);
      if (ready)
      {
        Pos.POS_SetLineHeight(param1);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100116:
    {
      int param1 = message.getData().getInt("intpara1");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100117);
      if (ready)
      {
        Pos.POS_SetRightSpacing(param1);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100118:
    {
      Bundle data = message.getData();
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100119);
      if (ready)
      {
        // intpara1 and intpara2 become the first and second arguments of
        // POS_SetCharSetAndCodePage.
        Pos.POS_SetCharSetAndCodePage(param1, param2);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100120:
    {
      Bundle data = message.getData();
      String text = data.getString("strpara1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      int param3 = data.getInt("intpara3");
      int param4 = data.getInt("intpara4");
      int param5 = data.getInt("intpara5");
      int param6 = data.getInt("intpara6");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100121);
      if (ready)
      {
        // The barcode text and six ints are passed in key order, intpara1 to intpara6.
        Pos.POS_S_SetBarcode(text, param1, param2, param3, param4, param5, param6);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100122:
    {
      Bundle data = message.getData();
      String text = data.getString("strpara1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100123);
      if (ready)
      {
        // Cases 100122 and 100125 both call POS_S_SetQRcode: this one with two ints, 100125 with
        // three.
        Pos.POS_S_SetQRcode(text, param1, param2);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100123:
    {
      Bundle data = message.getData();
      String text = data.getString("strpara1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100124);
      if (ready)
      {
        // Cases 100123 and 100127 both call POS_EPSON_SetQRCode: this one with two ints, 100127
        // with three.
        Pos.POS_EPSON_SetQRCode(text, param1, param2);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    // This code and 100127 appear in neither heartbeat list, so they run while the heartbeats keep
    // going.
    case 100125:
    {
      Bundle data = message.getData();
      String text = data.getString("strpara1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      int param3 = data.getInt("intpara3");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100126);
      if (ready)
      {
        Pos.POS_S_SetQRcode(text, param1, param2, param3);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100127:
    {
      Bundle data = message.getData();
      String text = data.getString("strpara1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      int param3 = data.getInt("intpara3");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100128);
      if (ready)
      {
        Pos.POS_EPSON_SetQRCode(text, param1, param2, param3);
        reply.arg1 = 1;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100304:
    {
      Bundle data = message.getData();
      byte[] bytes = data.getByteArray("bytespara1");
      int offset = data.getInt("intpara1");
      int count = data.getInt("intpara2");
      Message reply = WorkThread.callbackHandler.obtainMessage(100305);
      // No status check is made. Success means IO.Write returned exactly count: a 10-byte request
      // that writes 7 bytes replies with arg1 0.
      if (IO.Write(bytes, offset, count) == count)
        reply.arg1 = 1;
      else
        reply.arg1 = 0;
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100306:
    {
      Bundle data = message.getData();
      Bitmap bitmap = (Bitmap)data.getParcelable("parce1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      byte[] status = new byte[1];
      boolean ready = Pos.POS_RTQueryStatus(status);
      // The black-and-white picture path replies with 100109, the same code as 100108, so the two
      // results share one reply code.
      Message reply = WorkThread.callbackHandler.obtainMessage(100109);
      if (ready)
      {
        Pos.POS_PrintBWPic(bitmap, param1, param2);
        if (Pos.POS_RTQueryStatus(status))
          reply.arg1 = 1;
        else
          reply.arg1 = 0;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100307:
    {
      Bundle data = message.getData();
      byte[] bytes = data.getByteArray("bytespara1");
      int offset = data.getInt("intpara1");
      int count = data.getInt("intpara2");
      // intpara3 becomes the fourth argument of POS_Write. Its result must equal count for arg1 to
      // be 1.
      int param3 = data.getInt("intpara3");
      boolean ready = Pos.POS_RTQueryStatus(new byte[1]);
      Message reply = WorkThread.callbackHandler.obtainMessage(100308);
      // Besides the readiness check, this needs IO.GetCurPort() to return 2, the number the 100004 case
      // passes to IO.SetCurPort(int). The write counts only if it returns the full count.
      if (ready && IO.GetCurPort() == 2)
      {
        if (Pos.POS_Write(bytes, offset, count, param3) == count)
          reply.arg1 = 1;
        else
          reply.arg1 = 0;
      }
      else
      {
        reply.arg1 = 0;
      }
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100309:
    {
      byte[] firmware = message.getData().getByteArray("bytespara1");
      Message reply = WorkThread.callbackHandler.obtainMessage(100310);
      // firmwareUpdate sends its 100311 progress messages before this 100310 result is sent, so
      // the result arrives after them.
      if (firmwareUpdate(firmware))
        reply.arg1 = 1;
      else
        reply.arg1 = 0;
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100312:
    {
      Bundle data = message.getData();
      byte[] bytes = data.getByteArray("bytespara1");
      int param1 = data.getInt("intpara1");
      int param2 = data.getInt("intpara2");
      Message reply = WorkThread.callbackHandler.obtainMessage(100313);
      // No readiness check and no heartbeat pause apply. arg1 is simply the boolean from
      // POS_QueryStatus.
      if (Pos.POS_QueryStatus(bytes, param1, param2))
        reply.arg1 = 1;
      else
        reply.arg1 = 0;
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    case 100314:
    {
      Bundle data = message.getData();
      String text1 = data.getString("strpara1");
      String text2 = data.getString("strpara2");
      Message reply = WorkThread.callbackHandler.obtainMessage(100315);
      // Uses the same command 32 test as firmwareUpdate. This time the response buffers are local
      // to this case.
      byte[] testCommand = "DEVICE??".getBytes();
      int[] responseLength = new int[1];
      byte[] response = new byte[512];
      // both strings are sent zero-terminated
      byte[] payload = DataUtils.byteArraysToBytes(new byte[][] { text1.getBytes(), new byte[] { 0 }, text2.getBytes(), new byte[] { 0 } });
      boolean success;
      if (Protocol.ExecCommand(32, 0, testCommand.length, testCommand, responseLength, response))
      {
        Log.i("WorkThread", "Test Success!");
        // Command 97 is sent only after the test succeeds. Its result alone decides arg1.
        success = Protocol.ExecCommand(97, 0, payload.length, payload, responseLength, response);
      }
      else
      {
        Log.i("WorkThread", "Test Failed!");
        success = false;
      }
      if (success)
        reply.arg1 = 1;
      else
        reply.arg1 = 0;
      WorkThread.callbackHandler.sendMessage(reply);
      break;
    }
    default:
      break;
    }
    boolean resumeHeartBeat;
    // This list currently matches the pause list entry for entry. If a code is paused but missing
    // here, its heartbeats stay paused after the request.
    switch (message.what)
    {
    case 100100:
    case 100102:
    case 100104:
    case 100106:
    case 100108:
    case 100110:
    case 100112:
    case 100114:
    case 100116:
    case 100118:
    case 100120:
    case 100122:
    case 100123:
    case 100301:
    case 100306:
    case 100309:
    case 100314:
      resumeHeartBeat = true;
      break;
    default:
      resumeHeartBeat = false;
      break;
    }
    if (resumeHeartBeat)
    {
      // Resumes all three transports, matching the pause calls, after the reply for the request
      // has been sent.
      BTHeartBeatThread.ResumeHeartBeat();
      NETHeartBeatThread.ResumeHeartBeat();
      USBHeartBeatThread.ResumeHeartBeat();
      FileUtils.DebugAddToFile("ResumeHeartBeat\r\n", FileUtils.sdcard_dump_txt);
    }
    FileUtils.DebugAddToFile("end handleMessage:" + message.what + "\r\n", FileUtils.sdcard_dump_txt);
  }
}
