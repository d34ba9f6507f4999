#!/usr/bin/env python3
"""Writes the game's data files under src/main/resources/res (run from the project root).

sin.bin is real data; the banks, images and music are blank or silent placeholders holding
every actor, sequence and frame the code selects; the tracks are working closed loops."""
import math, os, struct, zlib

RES = "src/main/resources/res"


def put(path, data):
    path = os.path.join(RES, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def utf(s):
    b = s.encode("utf-8")
    return struct.pack(">H", len(b)) + b


def png(w, h):
    """A blank (fully transparent) RGBA PNG, each byte rotated one bit left as the game stores it."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\0" + b"\0" * 4 * w for _ in range(h))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
    return bytes(((b << 1) | (b >> 7)) & 0xFF for b in data)


def bank(image, actors, shared={}):
    """A keyframe bank (format in KeyframeSet's header comment). actors: per actor, per sequence,
    the list of frame durations in ticks. Actor i draws clip i, a 16x16 blank region of image i,
    or of the image of the actor it shares images with."""
    out = struct.pack(">bbh", 1, 0, len(actors)) + b"".join(utf(image) for _ in actors)
    out += struct.pack(">h", 0)  # texts
    out += struct.pack(">h", len(actors)) + b"".join(struct.pack(">5h", shared.get(i, i), 0, 0, 16, 16) for i in range(len(actors)))
    out += struct.pack(">h", len(actors))
    for i, sequences in enumerate(actors):
        out += struct.pack(">hb", 1, 0) + struct.pack(">hhhhB", 1, i, 0, 0, 0)  # one keyframe, one part
        out += struct.pack(">h", len(sequences))
        for frames in sequences:
            out += struct.pack(">h", len(frames)) + b"".join(struct.pack(">hBB", 0, 0, d) for d in frames)
            out += struct.pack(">hh", 1, shared.get(i, i))  # images of the sequence
        out += struct.pack(">hh", 1, shared.get(i, i))  # images of the actor
    put("ks/" + image.replace(".png", ".bin"), out)
    put("imgs/" + image, png(16, 16))


def seqs(count, frames=(4,)):
    return [list(frames)] * count


def track(number):
    """A stadium loop driven counter-clockwise (seen from above, x right and -z up): the start point
    of each section on the left of the way, the end point on the right; the file holds half units."""
    straight, turn, step, half = 10 + number % 3 * 2, 12, 700, 350
    radius = turn * step / math.pi
    points = []
    for side in (0, 1):
        sign = 1 if side == 0 else -1
        for i in range(straight):  # along +x on the near side, -x on the far side
            points.append(((i * step - straight * step / 2) * sign, -radius * sign, 0 if side == 0 else math.pi))
        for i in range(turn):
            a = -math.pi / 2 + math.pi * i / turn + side * math.pi
            cx = straight * step / 2 * sign
            points.append((cx + radius * math.cos(a), radius * math.sin(a), a + math.pi / 2))
    out = struct.pack(">h", len(points))
    for n, (x, y, heading) in enumerate(points):
        lx, ly = -math.sin(heading), math.cos(heading)  # left of the way
        left = (x + lx * half, y + ly * half)
        right = (x - lx * half, y - ly * half)
        out += struct.pack(">4h", *(round(v / 2) for v in (right[0], -right[1], left[0], -left[1])))
        nx, ny = points[(n + 1) % len(points)][:2]
        objects = []
        if n % 4 == 2:  # a coin on the middle of the way, or an item box
            objects.append(((x + nx) / 2, (y + ny) / 2, 1 if n % 8 == 2 else 2))
        if n % 3 == 0:  # scenery beside the way
            objects.append((x + lx * half * 1.6, y + ly * half * 1.6, 0))
        out += struct.pack(">b", len(objects))
        for ox, oy, kind in objects:
            out += struct.pack(">hhbbhb", round(ox / 2), round(-oy / 2), 2, 0, 0, kind)
        out += struct.pack(">hhb", 0, 0, 0)
    return out


put("sin.bin", b"".join(struct.pack(">i", round(math.sin(math.radians(d)) * 65536)) for d in range(360)))
bank("sp.png", [[[25]]])
ui = [seqs(1) for _ in range(21)]
ui[0] = [[1], [5]]                      # sound prompt: ask, then answered
ui[2] = seqs(20, (4, 4))                # menus: intro (0, 5, 11, 19), items (two frames: on, off), frame (10)
ui[3] = [[1] * 10]                      # loading bar
ui[5] = seqs(6)                         # settings: sound off, volume 1..5
ui[7] = seqs(4, (4, 4))                 # driver's menu
ui[8] = seqs(13, (4, 4))                # track select
ui[9] = seqs(3)                         # driver select
ui[10] = seqs(11)                       # upgrade shop
ui[11] = seqs(9, (4, 4, 4))             # round select
ui[14] = seqs(3)                        # endings
ui[16] = seqs(2)                        # results
ui[20] = [[5]]                          # press a key
bank("ui.png", ui)
effect = [seqs(7) for _ in range(28)]
effect[0] = seqs(21)                    # speed gauge
effect[1] = [[14] * 4, [10]]            # countdown 3, 2, 1, go; super start
effect[7] = seqs(7)                     # item slots
effect[19] = seqs(22)                   # nitro gauge
effect[21] = [[20]] * 4                 # track intros
bank("effect.png", effect, {26: 25})      # the player's number is drawn from the rivals' numbers' image
bank("racer.png", [seqs(40) for _ in range(21)])
for name, (w, h) in {"number_A": (128, 12), "number_B": (128, 12), "xingneng": (17, 14), "bg_city": (240, 80),
                     "bg_seashore": (240, 80), "bg_forest": (240, 80), "bg_desert": (240, 80)}.items():
    put("imgs/%s.png" % name, png(w, h))
# a silent tune: one 4/4 bar at 120 bpm
midi = b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96)
events = b"\x00\xff\x51\x03\x07\xa1\x20" + b"\x83\x00\xff\x2f\x00"
midi += b"MTrk" + struct.pack(">I", len(events)) + events
for name in ("Mode1", "Mode2", "Mode3", "Cut Theme", "Out Theme"):
    put("sounds/%s.dot" % name, midi)
for n, name in enumerate(["City1", "City2", "City3", "Seashore1", "Seashore2", "Seashore3",
                          "Forest1", "Forest2", "Forest3", "Desert1", "Desert2", "Desert3"]):
    put("track/%s.bin" % name, track(n))
