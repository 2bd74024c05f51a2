#!/usr/bin/perl
# Makes AAR resources written for aapt2 readable by Debian's aapt (v1) beside the support library's:
# usage: prep.pl ANDROIDX_ATTRS ALL_ATTRS MACROS is_androidx file...
use strict; my ($xf, $af, $mf, $ax) = splice @ARGV, 0, 4;
sub names { open my $fh, '<', shift or return (); map { chomp; split /\t/, "$_\t1" } <$fh> }
my %andx = names($xf); my %all = names($af); my %m = do { open my $fh, "<", $mf; map { chomp; split /\t/, $_, 2 } <$fh> };
for my $f (@ARGV) {
  local $/; open my $i, '<', $f or next; my $s = <$i>; close $i; my $o = $s;
  $s =~ s{<attr name="android:lStar"\s*/>}{}g; $s =~ s{\sandroid:lStar="[^"]*"}{}g;
  $s =~ s{<dimen name="([^"]*)">([\d.]+%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
  $s =~ s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
  $s =~ s{<macro name="[^"]*">.*?</macro>}{}gs;
  $s =~ s{<attr format="[^"]*" name="(android:\w+)"}{<attr name="$1"}g;
  $s =~ s{"\@id/}{"\@+id/}g if $ax;
  for (1..5) { last unless $s =~ s{\@macro/([\w.]+)}{$m{$1} // "\@macro/$1"}ge }
  my @st; $s =~ s{(<declare-styleable\b.*?</declare-styleable>)}{push @st, $1; "\0" . $#st . "\0"}gse;
  # top level: a bare declaration of an attribute that is defined elsewhere goes; androidx's copy of
  # one the support library defines goes
  $s =~ s{<attr\b[^>]*?\bname="([^"]*)"[^>]*?(?:/>|>.*?</attr>)}{ my ($n, $t) = ($1, $&);
    ($t !~ /format=|<enum|<flag/ && $all{$n}) || (!$ax && $andx{$n}) ? '' : $t }gse;
  for (@st) { my %seen;
    s{<attr\b[^>]*?\bname="([^"]*)"[^>]*?(?:/>|>.*?</attr>)}{ my ($n, $t) = ($1, $&);
      $seen{$n}++ ? '' : (!$ax && $andx{$n}) ? "<attr name=\"$n\"/>" : $t }gse; }
  $s =~ s{\0(\d+)\0}{$st[$1]}g;
  if ($s ne $o) { open my $w, '>', $f; print $w $s; close $w }
}
