#!/usr/bin/env python3
"""Writes the game's placeholder resources into src/main/resources: single-colour PNGs sized for
how the code slices them, empty MIDI tracks, the language list and the two language files (71
strings each, as DataOutputStream.writeUTF writes them). Run from the project root."""
import os, struct, zlib

RES = 'src/main/resources'

def png(path, w, h, rgb):
    row = b'\0' + bytes(rgb) * w
    raw = zlib.compress(row * h)
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + chunk(b'IDAT', raw) + chunk(b'IEND', b'')
    write('res/' + path, data)

def write(path, data):
    full = os.path.join(RES, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb') as f:
        f.write(data)

GREY, DARK, BLUE = (128, 128, 128), (40, 40, 60), (40, 60, 140)
png('logos/logo_0.png', 100, 50, (200, 40, 40))
write('res/logos/logo_0.col', b'255\n255\n255\n')
for i in range(8):
    png('frame/frame_%d.png' % i, 8, 8, (120, 60, 20))       # border tiles
png('header.png', 120, 30, (220, 180, 40))
png('menugfx/chuck.png', 60, 80, (90, 140, 60))
for i in range(3):
    png('menugfx/hd_%d.png' % i, 60, 40, (90, 140, 60))
png('menugfx/icon_0.png', 20, 20, GREY)                        # locked slot / empty star
for i, c in enumerate([(240, 200, 0), (0, 200, 240), (240, 120, 0), (200, 0, 200)]):
    png('menugfx/icon_%d.png' % (i + 1), 20, 20, c)            # earned stars
png('menugfx/indarrow.png', 12, 12, (255, 255, 255))
png('backb.png', 40, 40, DARK)                                 # two 40x20 frames
png('arrows.png', 16, 16, (255, 255, 255))                     # up frame over down frame
png('buttons.png', 150, 56, BLUE)                              # two 150x28 frames
png('imgyes.png', 40, 40, (30, 120, 30))
png('imgno.png', 40, 40, (140, 30, 30))
png('imgp.png', 30, 40, DARK)
png('bg.png', 32, 32, (180, 210, 230))
png('lbar.png', 180, 12, (240, 200, 0))
colours = [(30, 30, 30), (220, 40, 40), (40, 180, 40), (40, 80, 230), (230, 210, 30), (200, 60, 200)]
for t, c in enumerate(colours):                                # ball types 0..5: four 16x16 frames
    png('anim/bl%d.png' % (t + 1), 16, 64, c)
    png('anim/br%d.png' % (t + 1), 16, 64, c)
png('gamegfx/vanl.png', 40, 30, (250, 250, 250))
png('gamegfx/vanr.png', 40, 30, (250, 250, 250))
png('gamegfx/tractor.png', 32, 20, (60, 160, 60))
png('gamegfx/stars.png', 16, 64, (255, 255, 160))              # four 16x16 burst frames
png('gamegfx/b.png', 20, 40, (70, 70, 70))                     # slot: two 20x20 frames
for i in range(4):
    png('gamegfx/pup_%d.png' % i, 40, 20, colours[i + 1])      # two 20x20 frames side by side
png('gamegfx/cmb_bg.png', 60, 12, (70, 70, 70))
png('gamegfx/cmb_fg.png', 56, 8, (250, 140, 0))
for i, c in enumerate([(100, 150, 90), (150, 130, 90), (90, 120, 150), (140, 140, 140), (110, 90, 70)]):
    png('gamegfx/t_%d.png' % (i + 1), 40, 40, c)
for i in range(5):
    png('gamegfx/xobj/bld_0%d.png' % i, 30, 30, (120 + 20 * i, 100, 80))
for name in ('key_l', 'key_fire', 'key_r'):
    png('gamegfx/ctrl/%s.png' % name, 24, 24, (200, 200, 200))
for i in range(3):
    png('paths/brush%d.png' % (i + 1), 6, 6, (90, 70, 50))

# an empty MIDI file: one track holding only its end, after 16 silent beats
midi = b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', 5) + b'\x8c\x00\xff\x2f\x00'
write('res/music/menu.mid', midi)
write('res/music/game.mid', midi)

write('res/lang/supported_lang.txt', b'2\nen\nde\nEnglish\nDeutsch\nen\nde\nEnglish\nDeutsch\n')

HELP = ('Drive the tractor with left and right and fire with the middle key. A ball joins the '
        'chain where it hits it; three or more of one colour vanish. Matches fill the power meter, '
        'which gives power-ups: use them with * and #. Stop the chain before it reaches the van!')
EN = {0: 'Levels', 1: 'Endless', 2: 'Options', 3: 'More games', 5: 'on', 6: 'Sound', 7: 'off',
      8: 'Reset progress', 9: 'About', 10: 'Forget all progress?', 13: 'Quit', 14: 'Continue',
      23: 'Level', 24: 'The chain reached the van! Try again?', 25: 'Best', 26: 'Score', 27: 'Play',
      28: 'Easy', 29: 'Normal', 30: 'Hard', 31: 'Expert',
      32: 'The farm is in danger: a chain of balls rolls towards the van.',
      33: 'Only the tractor can stop it. Shoot balls into the chain!',
      34: 'Three of one colour vanish. Good luck!',
      36: 'This is the chain. Stop it before it reaches the van.',
      38: 'Left and right drive the tractor, the middle key fires.',
      39: 'Matching balls fill the power meter.',
      41: 'Power-ups wait in these two slots. Use them with * and #.',
      42: 'Reverse: the chain rolls back.', 43: 'Stop: the chain stands still.',
      44: 'Slow: the chain crawls.', 45: 'Twin: the next ball comes twice.',
      47: 'You cleared every field!', 48: 'The van is safe.', 50: 'The farm thanks you.',
      51: 'See you next harvest!', 52: 'World', 53: 'Track', 54: 'Round', 55: 'Help',
      56: 'Enable sound?', 57: 'Exit', 58: 'This was the demo. Thanks for playing!',
      59: 'Get the full game?', 60: 'Paused. Tap to continue.', 61: 'Quit to the main menu?',
      62: 'Paused. Press any key.', 63: 'Exit the game?', 64: 'Visit the shop?', 65: HELP,
      66: 'Buy full game', 67: 'Buy', 68: ' - more games in the shop.', 69: ' - all 16 levels.', 70: ''}
DE = {0: 'Level', 1: 'Endlos', 2: 'Optionen', 3: 'Mehr Spiele', 5: 'an', 6: 'Ton', 7: 'aus',
      8: 'Fortschritt löschen', 9: 'Info', 10: 'Allen Fortschritt vergessen?', 13: 'Beenden',
      14: 'Weiter', 23: 'Level', 24: 'Die Kette hat den Wagen erreicht! Nochmal?', 25: 'Beste',
      26: 'Punkte', 27: 'Spielen', 28: 'Leicht', 29: 'Normal', 30: 'Schwer', 31: 'Profi',
      32: 'Der Hof ist in Gefahr: eine Kette rollt auf den Wagen zu.',
      33: 'Nur der Traktor kann sie aufhalten. Schieß Kugeln in die Kette!',
      34: 'Drei einer Farbe verschwinden. Viel Glück!',
      36: 'Das ist die Kette. Halte sie auf, bevor sie den Wagen erreicht.',
      38: 'Links und rechts fahren den Traktor, die Mitteltaste schießt.',
      39: 'Treffer füllen die Kraftanzeige.',
      41: 'Extras warten in diesen Feldern. Nutze sie mit * und #.',
      42: 'Rückwärts: die Kette rollt zurück.', 43: 'Stopp: die Kette steht.',
      44: 'Langsam: die Kette kriecht.', 45: 'Zwilling: die nächste Kugel kommt zweimal.',
      47: 'Du hast alle Felder geschafft!', 48: 'Der Wagen ist sicher.', 50: 'Der Hof dankt dir.',
      51: 'Bis zur nächsten Ernte!', 52: 'Welt', 53: 'Strecke', 54: 'Runde', 55: 'Hilfe',
      56: 'Ton einschalten?', 57: 'Ende', 58: 'Das war die Demo. Danke fürs Spielen!',
      59: 'Das volle Spiel holen?', 60: 'Pause. Tippen zum Weiterspielen.',
      61: 'Zum Hauptmenü?', 62: 'Pause. Beliebige Taste.', 63: 'Spiel beenden?',
      64: 'Zum Laden?', 65: 'Fahre den Traktor mit links und rechts, schieße mit der Mitteltaste. '
      'Drei Kugeln einer Farbe verschwinden. Treffer füllen die Kraftanzeige; Extras nutzt du mit * und #.',
      66: 'Volles Spiel kaufen', 67: 'Kaufen', 68: ' - mehr Spiele im Laden.', 69: ' - alle 16 Level.', 70: ''}

def utf(table):
    out = b''
    for i in range(71):
        data = table.get(i, '').encode('utf-8')               # no NUL or astral characters here
        out += struct.pack('>H', len(data)) + data
    return out

write('res/lang/en_utf.txt', utf(EN))
write('res/lang/de_utf.txt', utf(DE))
write('boxal.inf', b'61,1\n')
