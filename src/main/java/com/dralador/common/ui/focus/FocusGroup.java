/*
 * Keeps a two-dimensional grid of Focusable cells plus the cell holding focus, and moves focus
 * between cells on directional input. onFocusChange first lets the current cell handle the move,
 * so a nested group, itself a Focusable, can move inside itself; otherwise findNext scans that row
 * or column, and the new cell is entered from the opposite side before the old one is told it lost
 * focus. When nothing lies in that direction, the subclass's onBorderReached decides the result.
 * Cells of type X, put into empty slots by route, are passed through by tread and never take
 * focus.
 */
package com.dralador.common.ui.focus;

public abstract class FocusGroup implements Focusable {
	protected Focusable[][] cells;
	protected Focusable currentCell;
	public FocusGroup(){}
	public void setGroup(Focusable[][] group){
		cells = group;
		// Membership is by identity; a current cell absent from the new grid is dropped so
		// findNext doesn't search for it.
		if(currentCell != null && !contains(currentCell)){
			currentCell = null;
		}
	}

	public boolean contains(Focusable child) {
		boolean result = false;
		if(child != null && cells != null){
			for(Focusable[] cellRow : cells){
				for(Focusable cell : cellRow){
					if(cell == child){
						return true;
					}
				}
			}
		}
		return result;
	}
	
	private Focusable findNext(Dir dir){
		return findNext(currentCell, dir);
	}
	
	private Focusable findNext(Focusable currentCell, Dir dir){
		if(currentCell == null){
			return null;
		}
		if(cells == null){
			return null;
		}
		
		int r=-1;
		int c=-1;
		
		//find position of current cell
		findPosition:
		for(int row=0; row<cells.length; row++){
			for(int col=0; col<cells[row].length; col++){
				if(cells[row][col] == currentCell){
					r = row;
					c = col;
					break findPosition;
				}
			}
		}
		
		// The scan goes outward from the current cell and passes over cells tread rejects, so in
		// row [a, b(disabled), c] moving E from a lands on c.
		if(r>=0 && c>=0){
			Focusable next = null;
			int rr, cc;
			switch(dir){
				case N:
					for(rr=r-1; rr>=0; rr--){
						if(cells[rr].length<=c){//column count mismatch, continue
							continue;
						}
						if(cells[rr][c] == null){//next is null, continue
							continue;
						}else{
							next = tread(dir, rr, c);
							if(next != null){
								return next;
							}
						}
					}
					break;
				case S:
					for(rr=r+1; rr<cells.length; rr++){
						if(cells[rr].length<=c){
							continue;
						}
						if(cells[rr][c] == null){
							continue;
						}else{
							next = tread(dir, rr, c);
							if(next != null){
								return next;
							}
						}
					}
					break;
				case W:
					for(cc=c-1; cc>=0; cc--){
						if(cells[r][cc] == null){
							continue;
						}else{
							next = tread(dir, r, cc);
							if(next != null){
								return next;
							}
						}
					}
					break;
				case E:
					for(cc=c+1; cc<cells[r].length; cc++){
						if(cells[r][cc] == null){
							continue;
						}else{
							next = tread(dir, r, cc);
							if(next != null){
								return next;
							}
						}
					}
					break;
				default:
					return null;
			}
			return null;
		}else{
			return null;
		}
	}
	
	private Focusable tread(Dir from, int r, int c){
		Focusable result = null;
		// A column of -1, reached by stepping west from column 0, is clamped to 0.
		if(c==-1){
			c = 0;
		}
		if(r>=0 && r<cells.length && c<cells[r].length){
			Focusable f = cells[r][c];
			if(f != null){
				// slide is asked with the side the X cell is entered from, and tread steps one
				// cell on in the returned direction; a null from slide yields null.
				if(f instanceof X){
					Dir to = ((X)f).slide(from.opposite());
					if(to != null){
						switch(to){
							case N:
								result = tread(to, r-1, c);
								break;
							case S:
								result = tread(to, r+1, c);
								break;
							case W:
								result = tread(to, r, c-1);
								break;
							case E:
								result = tread(to, r, c+1);
								break;
							default:
								break;
						}
					}
				}else{
					result = f.canSetFocus() ? f : null;
				}
			}
		}
		return result;
	}
	
	public FocusGroup route(X[][] routeMap){
		// Only null slots inside the existing grid are filled; routeMap entries outside it or over
		// real cells are ignored.
		for(int r=0; r<cells.length; r++){
			for(int c=0; c<cells[r].length; c++){
				if(	r<routeMap.length && c<routeMap[r].length 
					&& routeMap[r][c] != null && cells[r][c] == null){
					cells[r][c] = routeMap[r][c];
				}
			}
		}
		return this;
	}
	
	private Focusable findFirst(Dir dir){
		Focusable f = null;
		// With a remembered cell, focus re-enters at the farthest cell reachable from it toward
		// the entry side; entered from W, it walks west along the current row.
		if(currentCell != null){
			f = currentCell;
			Focusable r = currentCell.canSetFocus() ? currentCell : null;
			while((f = findNext(f, dir)) != null){
				r = f;
			}
			if(r != null){
				return r;
			}
		}
		int minCol = Integer.MAX_VALUE;
		int maxCol = -1;
		int minRow = Integer.MAX_VALUE;
		int maxRow = -1;
		
		Focusable west = null;
		Focusable east = null;
		Focusable south = null;
		Focusable north = null;
		for(int r=0; r<cells.length; r++){
			for(int c=0; c<cells[r].length; c++){
				f = cells[r][c];
				if(f == null || !f.canSetFocus()){
					continue;
				}
				if(c>maxCol){
					east = f;
					maxCol = c;
				}
				if(c<minCol){
					west = f;
					minCol = c;
				}
				// north and south are each set only once, so N and S both yield the first
				// focusable cell in row-major order; east is the first cell found in the largest
				// column, west the first in the smallest.
				if(r>maxRow && north==null){
					north = f;
					maxRow = r;
				}
				if(r<minRow && south==null){
					south = f;
					minRow = r;
				}
			}
		}
		switch(dir){
			case N:
				f = north;
				break;
			case S:
				f = south;
				break;
			case W:
				f = west;
				break;
			case E:
				f = east;
				break;
			default:
				f = null;
		}
		return f;
	}
	
	/**event handlers*/
	protected abstract boolean onBorderReached(Dir dir);

	public void onFocusEnter(Dir from){
		currentCell = findFirst(from);
		if(currentCell != null){
			currentCell.onFocusEnter(from);
		}
	}
	
	/**
	 * currentCell is kept, so the next onFocusEnter starts findFirst from it.
	 */
	public void onFocusLost(Dir to){
		if(currentCell != null){
			currentCell.onFocusLost(to);
		}
	}
	
	public boolean onFocusChange(Dir to){
		boolean result = true;
		if(cells == null){
			result = false;
		}else if(currentCell == null){
			onFocusEnter(to.opposite());
		}else{
			boolean handled = currentCell.onFocusChange(to);
			if(!handled){
				Focusable next = findNext(to);
				if(next == null){
					//borders reached
					result =  onBorderReached(to);
				}else{
					//swap
					next.onFocusEnter(to.opposite());
					currentCell.onFocusLost(to);
					currentCell = next;
				}
			}
		}
		return result;
	}
	
	@Override
	public void onFocusClicked() {
		if(currentCell != null){
			currentCell.onFocusClicked();
		}
	}

	/**
	 * 判断该focusGroup是否可獲取焦点
	 * 
	 */
	@Override
	public boolean canSetFocus() {
		boolean result = false;
		if(cells != null){
			canSetFocus:{
				for(Focusable[] cellRow : cells){
					for(Focusable cell : cellRow){
						if(cell != null && cell.canSetFocus()){
							result = true;
							break canSetFocus;
						}
					}
				}
			}
		}
		return result;		
	}
	
	public void refreshFocusCurrentCell(){
		currentCell = cells!=null? cells[0][0]: null;
	}
}
