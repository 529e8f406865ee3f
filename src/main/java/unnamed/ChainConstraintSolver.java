/*
 * Turns the chains recorded on a layout container into equations and inequalities in a linear
 * system, one axis per call. A first pass over each chain, skipped once hasBottom is set, walks
 * widgets joined by mutually linked begin and end anchors, links neighbours and tallies counts,
 * sizes, margins and weights onto the chain object. A second pass adds per-widget attachments, end
 * and wrap-content bounds, and weight ratio rows between match widgets. Centering constraints are
 * then chosen by the head widget's chain style (spread, spread-inside or packed). The hasBottom
 * flag is the shared state that lets later calls reuse the first pass's tallies.
 */
package unnamed;

import java.util.ArrayList;

public class ChainConstraintSolver {

    /**
     * Handles the chains of the chosen axis in array order. A non-null widgets list limits
     * constraint generation to chains whose first widget it contains, while the collection pass
     * still runs for every chain not yet collected.
     */
    public static void solveChain(LayoutContainer layoutContainer, LinearSystem linearSystem, ArrayList<ConstraintWidget> widgets, int orientation) {
        int offset;
        int nchains;
        ConstraintChain[] chains;
        // Orientation 0 picks the horizontal chains and anchor offset 0; any other value picks the
        // vertical chains and offset 2, so anchors[offset] and anchors[offset + 1] are the
        // widget's begin and end anchors on that axis.
        if (orientation == 0) {
            nchains = layoutContainer.horizontalChainCount;
            chains = layoutContainer.horizontalChains;
            offset = 0;
        } else {
            nchains = layoutContainer.verticalChainCount;
            chains = layoutContainer.verticalChains;
            offset = 2;
        }
        for (int chainId = 0; chainId < nchains; chainId++) {
            ConstraintChain chain = chains[chainId];
            // Starts null for each chain and is set only when the spread centering near the end
            // needs the last widget's end target.
            SolverVariable lastTargetVariable = null;
            // Walk the chain once to collect its widgets, sizes and weights
            if (!chain.hasBottom) {
                // The anchor index comes from the chain's own position, not from orientation;
                // position 1 gives pos 2, so anchors 2 and 3 are read.
                int pos = chain.position * 2;
                ConstraintWidget widget = chain.firstWidget;
                ConstraintWidget previous = widget;
                boolean done = false;
                while (!done) {
                    // widgetCount counts every widget reached, while count only counts those whose
                    // visibility is not 8; this difference later decides applyFixedEquality.
                    chain.widgetCount++;
                    int position = chain.position;
                    // Both links for this axis are cleared before the walk relinks them, so the
                    // last widget's next link ends up null.
                    widget.nextChainWidgets[position] = null;
                    widget.prevChainWidgets[position] = null;
                    if (widget.visibility != 8) {
                        chain.count++;
                        if (widget.getDimensionBehaviour(position) != 3) {
                            // Fixed sizes add the width for position 0 and the height for position
                            // 1; widgets with behaviour 3 contribute only their margins.
                            chain.visibleCount += position == 0 ? widget.getWidth() : position == 1 ? widget.getHeight() : 0;
                        }
                        // Both margins go into visibleCount and nonGoneCount, and the outer
                        // margins are removed from visibleCount alone after the walk. For example,
                        // two widgets 50 and 30 wide with 8 on every side give visibleCount
                        // 50+16+30+16-8-8 = 96 and nonGoneCount 32.
                        chain.visibleCount += widget.anchors[pos].getMargin();
                        chain.visibleCount += widget.anchors[pos + 1].getMargin();
                        chain.nonGoneCount += widget.anchors[pos].getMargin();
                        chain.nonGoneCount += widget.anchors[pos + 1].getMargin();
                        if (chain.firstShownWidget == null) {
                            chain.firstShownWidget = widget;
                        }
                        chain.lastShownWidget = widget;
                        int[] behaviours = widget.dimensionBehaviours;
                        // Only behaviour 3 widgets with default 0, 3 or 2 count in lastIndex and
                        // add their weight to chain.weight; a zero or negative weight adds nothing
                        // to the sum.
                        if (behaviours[position] == 3) {
                            int[] defaults = widget.matchConstraintDefaults;
                            if (defaults[position] == 0 || defaults[position] == 3 || defaults[position] == 2) {
                                chain.lastIndex++;
                                float[] weights = widget.weights;
                                float weight = weights[position];
                                if (weight > 0.0F) {
                                    chain.weight += weights[position];
                                }
                                // Only defaults 0 and 3 enter chain.widgets for the weight pass. A
                                // negative weight sets hasLeft and zero or more sets hasRight;
                                // both together later make hasTop true.
                                if (widget.visibility != 8 && behaviours[position] == 3
                                        && (defaults[position] == 0 || defaults[position] == 3)) {
                                    if (weight < 0.0F) {
                                        chain.hasLeft = true;
                                    } else {
                                        chain.hasRight = true;
                                    }
                                    if (chain.widgets == null) {
                                        chain.widgets = new ArrayList<>();
                                    }
                                    chain.widgets.add(widget);
                                }
                                if (chain.firstVisibleWidget == null) {
                                    chain.firstVisibleWidget = widget;
                                }
                                // Each counted match widget is stored in the previous match
                                // widget's prevChainWidgets slot, and tailWidget tracks the latest
                                // one.
                                ConstraintWidget tail = chain.tailWidget;
                                if (tail != null) {
                                    tail.prevChainWidgets[chain.position] = widget;
                                }
                                chain.tailWidget = widget;
                            }
                        }
                    }
                    // Links each widget to its successor in walk order, including widgets with
                    // visibility 8; skipped on the first step, where previous is the widget
                    // itself.
                    if (previous != widget) {
                        previous.nextChainWidgets[chain.position] = widget;
                    }
                    // The next widget belongs to the chain only if it points back to this one
                    ConstraintAnchor nextTarget = widget.anchors[pos + 1].target;
                    ConstraintWidget next;
                    if (nextTarget != null) {
                        next = nextTarget.owner;
                        ConstraintAnchor[] nextAnchors = next.anchors;
                        if (nextAnchors[pos].target == null || nextAnchors[pos].target.owner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    // On the final widget, widget is left unchanged, so after the loop it holds
                    // the chain's last widget, which is stored as lastWidget.
                    if (next == null) {
                        next = widget;
                        done = true;
                    }
                    previous = widget;
                    widget = next;
                }
                ConstraintWidget firstShown = chain.firstShownWidget;
                if (firstShown != null) {
                    chain.visibleCount -= firstShown.anchors[pos].getMargin();
                }
                ConstraintWidget lastShown = chain.lastShownWidget;
                if (lastShown != null) {
                    chain.visibleCount -= lastShown.anchors[pos + 1].getMargin();
                }
                chain.lastWidget = widget;
                // The head, whose style and bias are read below, is the last widget for a packed
                // chain at position 0 and the first widget otherwise.
                if (chain.position == 0 && chain.packed) {
                    chain.headWidget = widget;
                } else {
                    chain.headWidget = chain.firstWidget;
                }
                chain.hasTop = chain.hasRight && chain.hasLeft;
            }
            // Marks the chain as collected, so later calls skip the walk and keep the tallies,
            // which are only ever added to here.
            chain.hasBottom = true;
            // A null widgets list means every chain gets constraints.
            if (widgets == null || widgets.contains(chain.firstWidget)) {
                ConstraintWidget first = chain.firstWidget;
                ConstraintWidget last = chain.lastWidget;
                ConstraintWidget firstVisible = chain.firstShownWidget;
                ConstraintWidget lastVisible = chain.lastShownWidget;
                ConstraintWidget head = chain.headWidget;
                float totalWeights = chain.weight;
                // Wrap-content bounds apply when the container's behaviour on this axis is 2.
                boolean isWrapContent = layoutContainer.dimensionBehaviours[orientation] == 2;
                boolean isSpread;
                boolean isSpreadInside;
                boolean isPacked;
                // A style other than 0, 1 or 2 leaves all three flags false, so none of the
                // style-specific centering blocks below run.
                if (orientation == 0) {
                    int chainStyle = head.horizontalChainStyle;
                    isSpread = chainStyle == 0;
                    isSpreadInside = chainStyle == 1;
                    isPacked = chainStyle == 2;
                } else {
                    int chainStyle = head.verticalChainStyle;
                    isSpread = chainStyle == 0;
                    isSpreadInside = chainStyle == 1;
                    isPacked = chainStyle == 2;
                }
                ConstraintWidget widget = first;
                boolean done = false;
                // Attaches each widget's begin anchor to its target, visiting every widget
                // including those with visibility 8. It follows the same mutual-link rule as the
                // collection walk, but with offset.
                while (!done) {
                    ConstraintAnchor begin = widget.anchors[offset];
                    // Packed chains start at strength 1 and others at 4; packed widgets that are
                    // neither the first nor the first visible are raised to 8.
                    int strength = isPacked ? 1 : 4;
                    int margin = begin.getMargin();
                    boolean matchSpread = widget.dimensionBehaviours[orientation] == 3 && widget.matchConstraintDefaults[orientation] == 0;
                    ConstraintAnchor beginTarget = begin.target;
                    // After the first widget, the target's own margin is added, so a previous end
                    // margin of 8 and an own begin margin of 4 give 12.
                    if (beginTarget != null && widget != first) {
                        margin = beginTarget.getMargin() + margin;
                    }
                    if (isPacked && widget != first && widget != firstVisible) {
                        strength = 8;
                    }
                    ConstraintAnchor target = begin.target;
                    if (target != null) {
                        // begin >= target + margin is added at strength 6 for the first visible
                        // widget and at 8 for every other widget.
                        if (widget == firstVisible) {
                            linearSystem.addGreaterThan(begin.variable, target.variable, margin, 6);
                        } else {
                            linearSystem.addGreaterThan(begin.variable, target.variable, margin, 8);
                        }
                        // Spread-matching widgets (behaviour 3, default 0) outside packed chains
                        // get equality strength 5.
                        if (matchSpread && !isPacked) {
                            strength = 5;
                        }
                        // The first visible widget of a packed chain whose inBarrier flag is set
                        // for this axis is held at 5 instead.
                        int equalityStrength = widget == firstVisible && isPacked && widget.inBarrier[orientation] ? 5 : strength;
                        linearSystem.addEquality(begin.variable, begin.target.variable, margin, equalityStrength);
                    }
                    // With wrap content, a visible behaviour 3 widget keeps end >= begin, and
                    // every widget's begin stays at or after the container's begin.
                    if (isWrapContent) {
                        if (widget.visibility != 8 && widget.dimensionBehaviours[orientation] == 3) {
                            ConstraintAnchor[] anchors = widget.anchors;
                            linearSystem.addGreaterThan(anchors[offset + 1].variable, anchors[offset].variable, 0, 5);
                        }
                        linearSystem.addGreaterThan(widget.anchors[offset].variable, layoutContainer.anchors[offset].variable, 0, 8);
                    }
                    ConstraintAnchor nextTarget = widget.anchors[offset + 1].target;
                    ConstraintWidget next;
                    if (nextTarget != null) {
                        next = nextTarget.owner;
                        ConstraintAnchor[] nextAnchors = next.anchors;
                        if (nextAnchors[offset].target == null || nextAnchors[offset].target.owner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next != null) {
                        widget = next;
                    } else {
                        done = true;
                    }
                }
                // End constraints need a visible widget and a connected end on the last widget.
                // The anchor constrained is the last visible widget's end, so trailing widgets
                // with visibility 8 are bypassed.
                if (lastVisible != null) {
                    ConstraintAnchor[] lastAnchors = last.anchors;
                    int endIndex = offset + 1;
                    if (lastAnchors[endIndex].target != null) {
                        ConstraintAnchor end = lastVisible.anchors[endIndex];
                        ConstraintAnchor endTarget;
                        // A spread-matching last visible widget in a non-packed chain that ends on
                        // the container is pinned there at strength 5; a packed chain ending on
                        // the container is pinned at 4.
                        if (lastVisible.dimensionBehaviours[orientation] == 3 && lastVisible.matchConstraintDefaults[orientation] == 0
                                && !isPacked && (endTarget = end.target).owner == layoutContainer) {
                            linearSystem.addEquality(end.variable, endTarget.variable, -end.getMargin(), 5);
                        } else if (isPacked) {
                            ConstraintAnchor packedTarget = end.target;
                            if (packedTarget.owner == layoutContainer) {
                                linearSystem.addEquality(end.variable, packedTarget.variable, -end.getMargin(), 4);
                            }
                        }
                        // In every branch, the end is kept at or before the last widget's end
                        // target minus its margin, at strength 6.
                        linearSystem.addLowerThan(end.variable, last.anchors[endIndex].target.variable, -end.getMargin(), 6);
                    }
                }
                // Wrap content pushes the container end to at least the last widget's end plus
                // that anchor's margin.
                if (isWrapContent) {
                    int endIndex = offset + 1;
                    SolverVariable containerEnd = layoutContainer.anchors[endIndex].variable;
                    ConstraintAnchor[] lastAnchors = last.anchors;
                    linearSystem.addGreaterThan(containerEnd, lastAnchors[endIndex].variable, lastAnchors[endIndex].getMargin(), 8);
                }
                // Distribute space between weighted match-constraint widgets
                ArrayList<ConstraintWidget> weighted = chain.widgets;
                if (weighted != null) {
                    int size = weighted.size();
                    // Ratios need at least two weighted widgets; a single one gets no row.
                    if (size > 1) {
                        // hasLeft without hasTop means every listed widget has a negative weight.
                        // Each then counts as weight 1 and the total becomes lastIndex, so three
                        // listed widgets and no others counted give a total of 3 and equal sizes.
                        if (chain.hasLeft && !chain.hasTop) {
                            totalWeights = chain.lastIndex;
                        }
                        ConstraintWidget lastMatch = null;
                        float lastWeight = 0.0F;
                        for (int index = 0; index < size; index++) {
                            ConstraintWidget match = weighted.get(index);
                            float currentWeight = match.weights[orientation];
                            if (currentWeight < 0.0F) {
                                // When negative and non-negative weights are mixed,
                                // negative-weight widgets are collapsed to end = begin at strength
                                // 4 and left out of the ratios.
                                if (chain.hasTop) {
                                    ConstraintAnchor[] anchors = match.anchors;
                                    linearSystem.addEquality(anchors[offset + 1].variable, anchors[offset].variable, 0, 4);
                                    continue;
                                }
                                currentWeight = 1.0F;
                            }
                            // A zero weight collapses the widget at strength 8, and that widget
                            // never becomes lastMatch, so the next row links to the nearest
                            // earlier weighted widget.
                            if (currentWeight == 0.0F) {
                                ConstraintAnchor[] anchors = match.anchors;
                                linearSystem.addEquality(anchors[offset + 1].variable, anchors[offset].variable, 0, 8);
                            } else {
                                // Each weighted widget after the first is tied to the previous one
                                // by a row with constant 0.
                                if (lastMatch != null) {
                                    ConstraintAnchor[] lastMatchAnchors = lastMatch.anchors;
                                    SolverVariable begin = lastMatchAnchors[offset].variable;
                                    int endIndex = offset + 1;
                                    SolverVariable end = lastMatchAnchors[endIndex].variable;
                                    ConstraintAnchor[] matchAnchors = match.anchors;
                                    SolverVariable nextBegin = matchAnchors[offset].variable;
                                    SolverVariable nextEnd = matchAnchors[endIndex].variable;
                                    ArrayRow row = linearSystem.createRow();
                                    row.constantValue = 0.0F;
                                    if (totalWeights != 0.0F && lastWeight != currentWeight) {
                                        if (lastWeight == 0.0F) {
                                            row.variables.putVariable(begin, 1.0F);
                                            row.variables.putVariable(end, -1.0F);
                                        } else if (currentWeight == 0.0F) {
                                            row.variables.putVariable(nextBegin, 1.0F);
                                            row.variables.putVariable(nextEnd, -1.0F);
                                        } else {
                                            // totalWeights cancels out, leaving lastWeight /
                                            // currentWeight. Weights 2 and 1 give a ratio of 2,
                                            // and read as a sum equal to zero, begin − end +
                                            // 2·(nextEnd − nextBegin) makes the earlier widget
                                            // twice the size of the next.
                                            float ratio = lastWeight / totalWeights / (currentWeight / totalWeights);
                                            row.variables.putVariable(begin, 1.0F);
                                            row.variables.putVariable(end, -1.0F);
                                            row.variables.putVariable(nextEnd, ratio);
                                            row.variables.putVariable(nextBegin, -ratio);
                                        }
                                    } else {
                                        // Equal weights, or a zero total, give coefficients of ±1,
                                        // which read as equal sizes for consecutive weighted
                                        // widgets.
                                        row.variables.putVariable(begin, 1.0F);
                                        row.variables.putVariable(end, -1.0F);
                                        row.variables.putVariable(nextEnd, 1.0F);
                                        row.variables.putVariable(nextBegin, -1.0F);
                                    }
                                    linearSystem.addConstraint(row);
                                }
                                lastWeight = currentWeight;
                                lastMatch = match;
                            }
                        }
                    }
                }
                // A single visible widget, or a packed chain, is centred as one block between the
                // first widget's begin target and the last widget's end target. It uses the head's
                // bias at strength 7 and is added only when both targets exist.
                if (firstVisible != null && (firstVisible == lastVisible || isPacked)) {
                    ConstraintAnchor begin = first.anchors[offset];
                    int endIndex = offset + 1;
                    ConstraintAnchor end = last.anchors[endIndex];
                    ConstraintAnchor beginAnchorTarget = begin.target;
                    SolverVariable beginTarget;
                    if (beginAnchorTarget != null) {
                        beginTarget = beginAnchorTarget.variable;
                    } else {
                        beginTarget = null;
                    }
                    ConstraintAnchor endAnchorTarget = end.target;
                    SolverVariable endTarget;
                    if (endAnchorTarget != null) {
                        endTarget = endAnchorTarget.variable;
                    } else {
                        endTarget = null;
                    }
                    ConstraintAnchor firstBegin = firstVisible.anchors[offset];
                    // The end anchor switches to the last visible widget while endTarget stays the
                    // last widget's target, so trailing widgets with visibility 8 take no space.
                    if (lastVisible != null) {
                        end = lastVisible.anchors[endIndex];
                    }
                    if (beginTarget != null && endTarget != null) {
                        float bias = orientation == 0 ? head.horizontalBiasPercent : head.verticalBiasPercent;
                        int beginMargin = firstBegin.getMargin();
                        int endMargin = end.getMargin();
                        linearSystem.addCentering(firstBegin.variable, beginTarget, beginMargin, bias, endTarget, end.variable, endMargin, 7);
                    }
                } else if (isSpread && firstVisible != null) {
                    // Spread: each visible widget is centred at 0.5 between the previous visible
                    // widget's end (or the chain's begin target) and the next visible widget's
                    // begin (or the last widget's end target).
                    int matchCount = chain.lastIndex;
                    // lastIndex counts visible match widgets and widgetCount counts all widgets,
                    // so this holds only when every widget is a counted match widget; it raises
                    // the centering strength from 5 to 8.
                    boolean applyFixedEquality = matchCount > 0 && chain.widgetCount == matchCount;
                    ConstraintWidget previousVisible = firstVisible;
                    ConstraintWidget next;
                    for (ConstraintWidget current = previousVisible; current != null; current = next) {
                        // Skip gone widgets
                        for (next = current.nextChainWidgets[orientation]; next != null && next.visibility == 8; next = next.nextChainWidgets[orientation]) {}
                        if (next != null || current == lastVisible) {
                            ConstraintAnchor beginAnchor = current.anchors[offset];
                            SolverVariable begin = beginAnchor.variable;
                            ConstraintAnchor beginAnchorTarget = beginAnchor.target;
                            SolverVariable beginTarget;
                            if (beginAnchorTarget != null) {
                                beginTarget = beginAnchorTarget.variable;
                            } else {
                                beginTarget = null;
                            }
                            if (previousVisible != current) {
                                beginTarget = previousVisible.anchors[offset + 1].variable;
                            } else if (current == firstVisible) {
                                ConstraintAnchor[] firstAnchors = first.anchors;
                                if (firstAnchors[offset].target != null) {
                                    beginTarget = firstAnchors[offset].target.variable;
                                } else {
                                    beginTarget = null;
                                }
                            }
                            int beginMargin = beginAnchor.getMargin();
                            ConstraintAnchor[] currentAnchors = current.anchors;
                            int endIndex = offset + 1;
                            int endMargin = currentAnchors[endIndex].getMargin();
                            ConstraintAnchor nextAnchor;
                            SolverVariable nextVariable;
                            if (next != null) {
                                nextAnchor = next.anchors[offset];
                                nextVariable = nextAnchor.variable;
                            } else {
                                nextAnchor = last.anchors[endIndex].target;
                                if (nextAnchor != null) {
                                    nextVariable = nextAnchor.variable;
                                } else {
                                    nextVariable = null;
                                }
                            }
                            SolverVariable end = current.anchors[endIndex].variable;
                            if (nextAnchor != null) {
                                // The end margin also takes the next anchor's margin, so 4 and 6
                                // give 10.
                                endMargin += nextAnchor.getMargin();
                            }
                            // The begin margin joins the previous visible widget's end margin with
                            // this widget's begin margin. The first visible widget uses only its
                            // own begin margin, and the last visible widget uses only its own end
                            // margin.
                            int margin = previousVisible.anchors[endIndex].getMargin() + beginMargin;
                            if (begin != null && beginTarget != null && nextVariable != null && end != null) {
                                if (current == firstVisible) {
                                    margin = firstVisible.anchors[offset].getMargin();
                                }
                                linearSystem.addCentering(begin, beginTarget, margin, 0.5F, nextVariable, end,
                                        current == lastVisible ? lastVisible.anchors[endIndex].getMargin() : endMargin,
                                        applyFixedEquality ? 8 : 5);
                            }
                        }
                        if (current.visibility != 8) {
                            previousVisible = current;
                        }
                    }
                } else if (isSpreadInside && firstVisible != null) {
                    // Spread inside: the first and last visible widgets are pinned to the chain's
                    // outer targets at strength 5. Each widget strictly between them is centred at
                    // 0.5 between its visible neighbours, at 8 when applyFixedEquality holds and
                    // at 4 otherwise.
                    int matchCount = chain.lastIndex;
                    boolean applyFixedEquality = matchCount > 0 && chain.widgetCount == matchCount;
                    ConstraintWidget current = firstVisible;
                    ConstraintWidget previousVisible = current;
                    ConstraintWidget next;
                    for (; current != null; current = next) {
                        // Skip gone widgets
                        for (next = current.nextChainWidgets[orientation]; next != null && next.visibility == 8; next = next.nextChainWidgets[orientation]) {}
                        if (current != firstVisible && current != lastVisible && next != null) {
                            // When the next visible widget is the last one, next is cleared, so
                            // the centering uses this widget's own end and the last visible
                            // widget's begin.
                            if (next == lastVisible) {
                                next = null;
                            }
                            ConstraintAnchor beginAnchor = current.anchors[offset];
                            SolverVariable begin = beginAnchor.variable;
                            ConstraintAnchor[] previousAnchors = previousVisible.anchors;
                            int endIndex = offset + 1;
                            SolverVariable beginTarget = previousAnchors[endIndex].variable;
                            int beginMargin = beginAnchor.getMargin();
                            int endMargin = current.anchors[endIndex].getMargin();
                            ConstraintAnchor nextAnchor;
                            SolverVariable nextVariable;
                            SolverVariable end;
                            if (next != null) {
                                nextAnchor = next.anchors[offset];
                                nextVariable = nextAnchor.variable;
                                ConstraintAnchor nextAnchorTarget = nextAnchor.target;
                                if (nextAnchorTarget != null) {
                                    end = nextAnchorTarget.variable;
                                } else {
                                    end = null;
                                }
                            } else {
                                nextAnchor = lastVisible.anchors[offset];
                                if (nextAnchor != null) {
                                    nextVariable = nextAnchor.variable;
                                } else {
                                    nextVariable = null;
                                }
                                end = current.anchors[endIndex].variable;
                            }
                            int nextMargin = nextAnchor != null ? nextAnchor.getMargin() + endMargin : endMargin;
                            int margin = previousVisible.anchors[endIndex].getMargin() + beginMargin;
                            int strength = applyFixedEquality ? 8 : 4;
                            if (begin != null && beginTarget != null && nextVariable != null && end != null) {
                                linearSystem.addCentering(begin, beginTarget, margin, 0.5F, nextVariable, end, nextMargin, strength);
                            }
                        }
                        if (current.visibility != 8) {
                            previousVisible = current;
                        }
                    }
                    ConstraintAnchor begin = firstVisible.anchors[offset];
                    ConstraintAnchor beginTarget = first.anchors[offset].target;
                    ConstraintAnchor[] lastVisibleAnchors = lastVisible.anchors;
                    int endIndex = offset + 1;
                    ConstraintAnchor end = lastVisibleAnchors[endIndex];
                    ConstraintAnchor endTarget = last.anchors[endIndex].target;
                    // A single visible widget is centred between the chain's outer targets instead
                    // of being pinned to both.
                    if (beginTarget != null) {
                        if (firstVisible != lastVisible) {
                            linearSystem.addEquality(begin.variable, beginTarget.variable, begin.getMargin(), 5);
                        } else if (endTarget != null) {
                            linearSystem.addCentering(begin.variable, beginTarget.variable, begin.getMargin(), 0.5F, end.variable, endTarget.variable, end.getMargin(), 5);
                        }
                    }
                    if (endTarget != null && firstVisible != lastVisible) {
                        linearSystem.addEquality(end.variable, endTarget.variable, -end.getMargin(), 5);
                    }
                }
                // For spread styles with two or more visible widgets, the outer ends are also
                // centred at 0.5 between the first visible widget's begin target and the chain's
                // end target, at strength 5.
                if ((isSpread || isSpreadInside) && firstVisible != null && firstVisible != lastVisible) {
                    ConstraintAnchor[] firstAnchors = firstVisible.anchors;
                    ConstraintAnchor begin = firstAnchors[offset];
                    if (lastVisible == null) {
                        lastVisible = firstVisible;
                    }
                    ConstraintAnchor[] lastAnchors = lastVisible.anchors;
                    int endIndex = offset + 1;
                    ConstraintAnchor end = lastAnchors[endIndex];
                    ConstraintAnchor beginAnchorTarget = begin.target;
                    SolverVariable beginTarget;
                    if (beginAnchorTarget != null) {
                        beginTarget = beginAnchorTarget.variable;
                    } else {
                        beginTarget = null;
                    }
                    ConstraintAnchor endAnchorTarget = end.target;
                    SolverVariable endTarget;
                    if (endAnchorTarget != null) {
                        endTarget = endAnchorTarget.variable;
                    } else {
                        endTarget = null;
                    }
                    // When widgets with visibility 8 trail the last visible one, the end target
                    // becomes the last widget's end target; if that is unconnected it stays null
                    // and no centering is added.
                    if (last != lastVisible) {
                        ConstraintAnchor lastEndTarget = last.anchors[endIndex].target;
                        if (lastEndTarget != null) {
                            lastTargetVariable = lastEndTarget.variable;
                        }
                        endTarget = lastTargetVariable;
                    }
                    if (firstVisible == lastVisible) {
                        begin = firstAnchors[offset];
                        end = firstAnchors[endIndex];
                    }
                    if (beginTarget != null && endTarget != null) {
                        int beginMargin = begin.getMargin();
                        int endMargin = lastVisible.anchors[endIndex].getMargin();
                        linearSystem.addCentering(begin.variable, beginTarget, beginMargin, 0.5F, endTarget, end.variable, endMargin, 5);
                    }
                }
            }
        }
    }
}
