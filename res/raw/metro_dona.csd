<CsoundSynthesizer>
<CsOptions>
-odac
</CsOptions>
<CsInstruments>
sr = 44100
ksmps = 441
nchnls = 1
0dbfs = 1
; the click's length in beats; the app writes the player's value here
#define TEMPO_UNIT #1#

instr 1 ; shows the tempo p4
chnset p4, "tempo"
endin

instr 2 ; bar p4 (0 for the count-in): clicks every TEMPO_UNIT beats of its 4
chnset k(p4), "barno"
kbeat init 0
if kbeat < 4 && timeinsts() >= kbeat*p3/4 then
  event "i", 3, 0, 0.05, kbeat == 0 ? 1760 : (frac(kbeat) == 0 ? 880 : 440)
  kbeat += $TEMPO_UNIT
endif
endin

instr 3 ; a click of pitch p4
out oscili(expon(0.5, p3, 0.001), p4)
endin
</CsInstruments>
<CsScore>
; beats per minute, each from the bar named
#define TEMPO1 #76#
#define TEMPO2 #84#
#define TEMPO3 #72#
#define TEMPO4 #96#
#define TEMPO5 #88#
#define TEMPO6 #66#
#define TEMPO7 #80#
#define TEMPO8 #60#
#define TEMPO9 #92#
#define TEMPO10 #100#
#define TEMPO11 #78#
#define TEMPO12 #69#
#define TEMPO13 #112#
#define TEMPO14 #120#
#define TEMPO15 #104#
#define TEMPO16 #86#
#define TEMPO17 #74#
#define TEMPO18 #98#
#define TEMPO19 #108#
#define TEMPO20 #132#
#define TEMPO21 #144#
; bar 1 starts at beat BEGIN after a bar's count-in; bar 84 is held FERMATA1 beats longer
#define BEGIN #4#
#define FERMATA1 #2#

; so bar b starts at beat 4b, and at 4b+2 from bar 85 on
t 0 $TEMPO1 $BEGIN $TEMPO1
4 $TEMPO1 56 $TEMPO1 56 $TEMPO2 132 $TEMPO2 132 $TEMPO3 172 $TEMPO3 172 $TEMPO4 240 $TEMPO4
240 $TEMPO5 284 $TEMPO5 284 $TEMPO6 304 $TEMPO6 304 $TEMPO7 342 $TEMPO7 342 $TEMPO8 362 $TEMPO8
362 $TEMPO9 414 $TEMPO9 414 $TEMPO10 430 $TEMPO10 430 $TEMPO11 470 $TEMPO11 470 $TEMPO12 482 $TEMPO12
482 $TEMPO13 502 $TEMPO13 502 $TEMPO14 510 $TEMPO14 510 $TEMPO15 550 $TEMPO15 550 $TEMPO16 602 $TEMPO16
602 $TEMPO17 634 $TEMPO17 634 $TEMPO18 678 $TEMPO18 678 $TEMPO19 730 $TEMPO19 730 $TEMPO20 774 $TEMPO20
774 $TEMPO21

; INSERT2
i 1 56 0 $TEMPO2 0
i 1 132 0 $TEMPO3 0
i 1 172 0 $TEMPO4 0
i 1 240 0 $TEMPO5 0
i 1 284 0 $TEMPO6 0
i 1 304 0 $TEMPO7 0
i 1 342 0 $TEMPO8 0
i 1 362 0 $TEMPO9 0
i 1 414 0 $TEMPO10 0
i 1 430 0 $TEMPO11 0
i 1 470 0 $TEMPO12 0
i 1 482 0 $TEMPO13 0
i 1 502 0 $TEMPO14 0
i 1 510 0 $TEMPO15 0
i 1 550 0 $TEMPO16 0
i 1 602 0 $TEMPO17 0
i 1 634 0 $TEMPO18 0
i 1 678 0 $TEMPO19 0
i 1 730 0 $TEMPO20 0
i 1 774 0 $TEMPO21 0

i 2 0 4 0
{ 84 B
i 2 [$BEGIN+4*$B.] 4 [$B.+1]
}
{ 134 B
i 2 [$BEGIN+$FERMATA1+4*(84+$B.)] 4 [85+$B.]
}
</CsScore>
</CsoundSynthesizer>
