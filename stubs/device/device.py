#!/usr/bin/env python3
"""Stand-in for the water purifier, a device that can't be had here.

Plays the purifier's side of the app's LAN protocol (com.by.tools.udp, UDPConstants,
UDPReplyConstants, EsptouchGenerator) on 127.0.0.1:
  - UDP 8260: command frames. A frame is checked as UDPConstants.composeArray builds it
    (flag 0xAA, type 0x82, 2-byte sum low byte first, this device's did and token); others get
    no answer. 0x01 answers the 40-byte status, 0x03 the type and version, 0x02 applies a command
    (0x11 UF rinse, 0x21 RO rinse, 0x71 UF period in hours) and answers its result byte (0 = ok).
    The answer goes to the sender's address and port after ~100 ms.
  - about once a second: "m<mac>\\nu<did>\\np<token>" + 2 checksum bytes, all XOR 0xA5, to the
    phone's UDP port 9261 (as UDPTasker.saveUDPDidMessage reads it).
  - UDP 7001: smart-config packets; the Wi-Fi name and password are decoded from packet lengths
    and printed as "smartconfig ssid=<name> password=<pwd>".
All device values come from the JSON state file (see device.json beside this file). Each
further --state adds a purifier on the same LAN: frames go to the one whose did they carry, and
the purifiers announce themselves in turn.

Usage: python3 stubs/device/device.py --state FILE [--state FILE ...] [--phone 127.0.0.1]
"""
import argparse
import json
import select
import signal
import socket
import sys
import time

HOST = "127.0.0.1"
CMD_PORT, PHONE_PORT, SMARTCONFIG_PORT = 8260, 9261, 7001
FLAG, TYPE = 0xAA, 0x82
REPLY_DELAY = 0.1
# Status word, bit 0 first, as UDPReplyConstants.splitArray reads it.
STATE_BITS = [("status", "power"), ("status", "inlet_valve"), (None, "uf_rinse"), (None, "ro_rinse"),
              ("status", "making_water"), ("faults", "lack_water"), ("faults", "overhaul"),
              ("faults", "leak"), ("faults", "low_pressure"), ("faults", "high_pressure"),
              ("faults", "no_close"), ("faults", "no_output"), ("status", "uf_making")]


def u16(v):
    return (v & 0xFFFF).to_bytes(2, "little")


def u32(v):
    return (v & 0xFFFFFFFF).to_bytes(4, "little")


def crc8(data):
    """CRC-8 as EsptouchGenerator computes it (reflected poly 0x8C, init 0)."""
    crc = 0
    for b in data:
        crc ^= b
        for _ in range(8):
            crc = (crc >> 1) ^ 0x8C if crc & 1 else crc >> 1
    return crc


def log(msg):
    print(msg, flush=True)


class Device:
    def __init__(self, st):
        self.st = st
        self.did = st["did"].upper()
        self.did_wire = bytes.fromhex(self.did)[::-1]  # the app sends the did bytes reversed
        self.token = st["token"].encode()[:16].ljust(16, b"\0")
        self.rinse_until = {"uf_rinse": 0.0, "ro_rinse": 0.0}

    def announcement(self):
        st = self.st
        payload = ("m%s\nu%s\np%s" % (st["mac"], self.did, st["token"])).encode()
        # saveUDPDidMessage sums the bytes as signed Java bytes, keeps 16 bits, high byte first
        s = sum(b - 256 if b > 127 else b for b in payload) & 0xFFFF
        return bytes(b ^ 0xA5 for b in payload + bytes([s >> 8, s & 0xFF]))

    def check(self, f):
        if len(f) < 32:
            return "short frame"
        if f[0] != FLAG or f[1] != TYPE:
            return "flag/type"
        if sum(f[:-2]) & 0xFFFF != f[-2] | f[-1] << 8:
            return "checksum"
        if f[6:14] != self.did_wire:
            return "did"
        if f[14:30] != self.token:
            return "token"
        return None

    def frame(self, sn, content):
        body = bytes([FLAG, TYPE]) + u16(30 + len(content) + 2) + sn + self.did_wire + self.token + content
        return body + u16(sum(body))

    def rinse(self, key):
        return 1 if time.time() < self.rinse_until[key] else self.st[key]

    def status(self):
        st = self.st
        word = 0
        for bit, (group, name) in enumerate(STATE_BITS):
            v = self.rinse(name) if group is None else st[group][name]
            word |= (1 if v else 0) << bit
        c = (bytes([0x01, st["wifi_signal"]]) + u16(word) + u16(st["tds_in"]) + u16(st["tds_out"])
             + u32(st["uf_flow"]) + u32(st["ro_flow"]) + u16(st["pressure"]) + u16(st["uf_period"])
             + b"".join(u16(f["flow"]) + u16(f["hours"]) for f in st["filters"]))
        assert len(c) == 40, "status content must be 40 bytes (five filters)"
        return c

    def control(self, args):
        if args[:1] in (b"\x11", b"\x21"):
            key = "uf_rinse" if args[0] == 0x11 else "ro_rinse"
            self.rinse_until[key] = time.time() + self.st["rinse_seconds"]
            log("command %s started (%ss)" % (key, self.st["rinse_seconds"]))
            return bytes([0x02, 0x00])
        if len(args) >= 3 and args[0] == 0x71:
            self.st["uf_period"] = args[1] | args[2] << 8
            log("command uf_period=%d" % self.st["uf_period"])
            return bytes([0x02, 0x00])
        log("command invalid: %s" % args.hex())
        return bytes([0x02, 0x01, 0x01])

    def handle(self, f):
        """Answer frame for one command frame, or None."""
        why = self.check(f)
        if why:
            log("ignored frame (%s)" % why)
            return None
        content = f[30:-2]
        cmd = content[0] if content else None
        if cmd == 0x01:
            reply = self.status()
        elif cmd == 0x03:
            reply = bytes([0x03, self.st["type"]]) + u16(self.st["version"])
        elif cmd == 0x02:
            reply = self.control(content[1:])
        else:
            log("ignored frame (content %s)" % content.hex())
            return None
        return self.frame(f[4:6], reply)


class SmartConfig:
    """Decodes EsptouchGenerator's data code from packet lengths."""

    def __init__(self):
        self.last = 0.0
        self.reset()

    def reset(self):
        self.win, self.data, self.done = [], {}, False

    def feed(self, n):
        now = time.time()
        if now - self.last > 3:  # a new linking run after a pause
            self.reset()
        self.last = now
        if self.done or 512 <= n <= 515:  # guide code
            return
        self.win = (self.win + [n - 40])[-3:]
        if len(self.win) < 3:
            return
        a, b, c = self.win
        if not (0 <= a < 0x100 and 0x100 <= b < 0x180 and 0 <= c < 0x100):
            return
        value, seq = (a & 0x0F) << 4 | (c & 0x0F), b & 0xFF
        if crc8(bytes([value, seq])) != (a & 0xF0) | (c >> 4):
            return
        self.data[seq] = value
        total = self.data.get(0)
        if total is None or any(i not in self.data for i in range(total)):
            return
        d = bytes(self.data[i] for i in range(total))
        xor = 0
        for i, v in enumerate(d):
            xor ^= v if i != 4 else 0
        pwd, ssid = d[9:9 + d[1]], d[9 + d[1]:]
        if xor != d[4] or crc8(ssid) != d[2]:
            self.data = {}
            return
        log("smartconfig ssid=%s password=%s" % (ssid.decode("utf-8", "replace"), pwd.decode("utf-8", "replace")))
        self.done = True


def main():
    ap = argparse.ArgumentParser(description="purifier stand-in")
    ap.add_argument("--state", required=True, action="append", help="JSON state file, one per purifier")
    ap.add_argument("--phone", default=HOST, help="address the did/token announcements go to")
    args = ap.parse_args()
    devs = []
    for path in args.state:
        with open(path, encoding="utf-8") as fp:
            devs.append(Device(json.load(fp)))
    smart = SmartConfig()

    cmd = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    cmd.bind((HOST, CMD_PORT))
    sc = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sc.bind((HOST, SMARTCONFIG_PORT))
    out = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    log("device ready")

    pending = []  # (due time, reply, address)
    next_announce = time.time()
    turn = 0
    try:
        while True:
            now = time.time()
            if now >= next_announce:
                try:
                    out.sendto(devs[turn % len(devs)].announcement(), (args.phone, PHONE_PORT))
                except OSError:
                    pass
                next_announce = now + 1
                turn += 1
            for p in [p for p in pending if p[0] <= now]:
                pending.remove(p)
                try:
                    cmd.sendto(p[1], p[2])
                except OSError:
                    pass
            wait = min([next_announce] + [p[0] for p in pending]) - time.time()
            ready, _, _ = select.select([cmd, sc], [], [], max(wait, 0))
            for s in ready:
                data, addr = s.recvfrom(2048)
                if s is sc:
                    smart.feed(len(data))
                    continue
                dev = next((d for d in devs if data[6:14] == d.did_wire), devs[0])
                reply = dev.handle(data)
                if reply is not None:
                    pending.append((time.time() + REPLY_DELAY, reply, addr))
    except KeyboardInterrupt:
        pass
    finally:
        for s in (cmd, sc, out):
            s.close()


if __name__ == "__main__":
    main()
